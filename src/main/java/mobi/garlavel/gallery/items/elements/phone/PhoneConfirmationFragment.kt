/*
 * Shows the phone confirmation screen: it inflates fragment_phone_confirm, then hands the fragment
 * to two injected controllers that attach once the view exists and detach before it is torn down.
 * The view model comes from the activity's ViewModelProvider, so it is shared with any other
 * fragment of that activity that asks for PhoneConfirmationViewModel, such as
 * PhoneRequestingFragment.
 */
package mobi.garlavel.gallery.items.elements.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import viewmodel.ViewModelHost
import co.briroto.x.R
import javax.inject.Inject
import mobi.garlavel.main.MenuFragment
import app.phone.PhoneConfirmationViewModel
import ui.applyWindowInsets
import app.viewcontrollers.ConfirmationPresenter
import app.viewcontrollers.PhoneConfirmationDelegate

open class PhoneConfirmationFragment : MenuFragment(), ViewModelHost<PhoneConfirmationViewModel> {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var messengerConfirmViewController: ConfirmationPresenter

    @Inject
    lateinit var errorViewController: PhoneConfirmationDelegate

    override fun createViewModel(): PhoneConfirmationViewModel {
        // requireActivity() throws if the fragment is not attached to an activity, so this must
        // only be called while it is.
        return ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )
            .get(PhoneConfirmationViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_phone_confirm, container, false)
    }

    override fun onDestroyView() {
        // Both controllers detach before super.onDestroyView, so they let go of the fragment while
        // its view still exists.
        errorViewController.detach()
        messengerConfirmViewController.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyWindowInsets(view, true, false)

        messengerConfirmViewController.attach(this, arguments)
        errorViewController.attach(this)

        view.requestApplyInsets()
    }
}
