/*
 * Hosts the phone confirmation screen. Dependencies are injected in onCreate before the superclass
 * runs, and then the layout is inflated. Once the view exists, two injected controllers are bound
 * to the fragment, and they are released again in onDestroyView. The view model is taken from the
 * activity's ViewModelStore, so any other fragment of the same activity that asks for
 * PhoneConfirmationViewModel gets the same instance.
 */
package mobi.garlavel.messenger.ui.registration.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.briroto.x.R
import app.messenger.confirm.MessengerConfirmComponentFactory
import app.fragment.injection.Injector
import mobi.garlavel.main.toolbar.ToolbarFragment
import app.phone.PhoneConfirmationViewModel
import app.viewcontrollers.ConfirmationPresenter
import app.viewcontrollers.PhoneConfirmationDelegate
import viewmodel.ViewModelHost

class MessengerConfirmScreenFragment : ToolbarFragment(), ViewModelHost<PhoneConfirmationViewModel> {

    lateinit var messengerConfirmViewController: ConfirmationPresenter

    lateinit var errorViewController: PhoneConfirmationDelegate

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Activity scope means the instance outlives this fragment's view.
     */
    override fun createViewModel(): PhoneConfirmationViewModel =
        ViewModelProvider(requireActivity(), viewModelFactory)[PhoneConfirmationViewModel::class.java]

    override fun onCreate(state: Bundle?) {
        val activityComponent = Injector.requireActivityComponent(requireActivity())
        // Injection comes before super.onCreate so that the lateinit fields are set before the
        // superclass's onCreate runs.
        MessengerConfirmComponentFactory.factory().create(activityComponent, requireActivity() as AppCompatActivity).inject(this)
        super.onCreate(state)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass's returned view is discarded; only the inflated confirmation layout is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.messenger_confirm_layout, container, false)
    }

    override fun onDestroyView() {
        // This mirrors the bindView and attach calls in onViewCreated, dropping the controllers'
        // ties to a view that is about to go away.
        messengerConfirmViewController.unbind()
        errorViewController.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments may be null; the bundle is passed to the presenter as it is.
        messengerConfirmViewController.bindView(this, arguments)
        errorViewController.attach(this)
    }
}
