package app.phone

import javax.inject.Inject
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import co.briroto.x.R
import presenter.BasePresenter
import viewmodel.ViewModelHost

/**
 * The phone entry of the messenger registration: the typed number goes to the view model on send,
 * and the send button waits while a request runs. Errors are shown by [PhoneConfirmationController].
 */
class MessengerRegistrationViewController @Inject constructor() : BasePresenter<PhoneConfirmationViewModel>() {

    private var viewModel: PhoneConfirmationViewModel? = null
    private var phoneView: EditText? = null
    private var sendButton: View? = null
    private var progressView: View? = null

    private val loadingObserver = Observer<Boolean?> { loading ->
        val busy = loading == true
        sendButton?.isEnabled = !busy
        progressView?.visibility = if (busy) View.VISIBLE else View.GONE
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
                if (phone.isNotEmpty()) model.submitPhone(phone)
            }
        }
        model.getLoadingData().observe(container, loadingObserver)
    }

    override fun detach() {
        viewModel?.getLoadingData()?.removeObserver(loadingObserver)
        sendButton?.setOnClickListener(null)
        viewModel = null
        phoneView = null
        sendButton = null
        progressView = null
    }
}
