package app.phone

import javax.inject.Inject
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import app.messenger.MessengerNavigator
import app.resource.Resource
import co.briroto.x.R
import presenter.BasePresenter
import viewmodel.ViewModelHost

/**
 * The phone entry of the messenger registration: the typed number goes to the view model on send,
 * and the send button waits while a request runs; once the backend has sent the number its code,
 * the code entry opens. Errors are shown by [PhoneConfirmationController].
 */
class MessengerRegistrationViewController @Inject constructor(
    private val navigator: MessengerNavigator
) : BasePresenter<PhoneConfirmationViewModel>() {

    private var viewModel: PhoneConfirmationViewModel? = null
    private var phoneView: EditText? = null
    private var sendButton: View? = null
    private var progressView: View? = null
    /** A number sent from this entry waits for its answer (the model keeps the last one, met again on coming back). */
    private var sent = false

    private val loadingObserver = Observer<Boolean?> { loading ->
        val busy = loading == true
        sendButton?.isEnabled = !busy
        progressView?.visibility = if (busy) View.VISIBLE else View.GONE
    }

    private val phoneObserver = Observer<Resource<String>?> { phone ->
        if (sent && Resource.isSuccess(phone)) {
            sent = false
            navigator.openVerification(phone!!.data)
        }
    }

    override fun attach(container: ViewModelHost<PhoneConfirmationViewModel>) {
        val model = container.viewModel
        viewModel = model
        val view = container.view
        phoneView = view.findViewById(R.id.phone_number)
        progressView = view.findViewById(R.id.phone_request_progress)
        sendButton = view.findViewById<View>(R.id.phoneRequestButton)?.apply {
            setOnClickListener {
                val phone = phoneView?.text?.toString()?.trim().orEmpty()
                if (phone.isNotEmpty()) {
                    sent = true
                    model.submitPhone(phone)
                }
            }
        }
        model.getLoadingData().observe(container, loadingObserver)
        model.getPhoneData().observe(container, phoneObserver)
    }

    override fun detach() {
        viewModel?.getLoadingData()?.removeObserver(loadingObserver)
        viewModel?.getPhoneData()?.removeObserver(phoneObserver)
        sendButton?.setOnClickListener(null)
        viewModel = null
        phoneView = null
        sendButton = null
        progressView = null
    }
}
