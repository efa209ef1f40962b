/*
 * Shows the phone request screen from fragment_phone_request and wires it to two injected
 * controllers, which attach in onViewCreated and detach in onDestroyView. It gets the same
 * activity-scoped PhoneConfirmationViewModel as PhoneConfirmationFragment, because both ask the
 * activity's ViewModelProvider for that class. After the controllers attach, Insetter pads the
 * root view from the window insets, with the inset types chosen separately for the top and the
 * bottom edge.
 */
package mobi.garlavel.gallery.items.elements.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import viewmodel.ViewModelHost
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Inject
import mobi.garlavel.main.MenuFragment
import app.phone.MessengerRegistrationViewController
import app.phone.PhoneConfirmationController
import app.phone.PhoneConfirmationViewModel

class PhoneRequestingFragment : MenuFragment(), ViewModelHost<PhoneConfirmationViewModel> {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var messengerRegistrationViewController: MessengerRegistrationViewController

    @Inject
    lateinit var phoneErrorViewController: PhoneConfirmationController

    override fun createViewModel(): PhoneConfirmationViewModel {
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_phone_request, container, false)
    }

    override fun onDestroyView() {
        // Detaching happens before super.onDestroyView, while the view still exists, and runs in
        // the reverse of the attach order.
        phoneErrorViewController.detach()
        messengerRegistrationViewController.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        messengerRegistrationViewController.attach(this)
        phoneErrorViewController.attach(this)

        // Only the flag positions set here choose which inset types pad the top and the bottom;
        // both rely on windowInsetTypesOf's argument order.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(false, false, true, false, false, false, false, false))
            .paddingBottom(
                windowInsetTypesOf(
                    false,
                    true,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false
                )
            )
            .applyToView(view)
    }
}
