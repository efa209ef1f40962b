/*
 * Hosts the phone registration screen. onCreate builds the component from the activity component,
 * this fragment and the activity, and injects the fragment before the superclass's onCreate. Two
 * controllers are attached when the view is created and detached when it is destroyed, in the same
 * order. The root view's top padding follows the status bar inset. The view model is scoped to the
 * activity, so the confirmation screen's request for the same class in that activity returns the
 * same instance.
 */
package mobi.garlavel.messenger.ui.registration.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import co.briroto.x.R
import app.fragment.injection.Injector
import mobi.garlavel.main.toolbar.ToolbarFragment
import app.phone.MessengerRegistrationViewController
import app.phone.PhoneConfirmationController
import app.phone.PhoneConfirmationViewModel
import registration.MessengerRegistrationComponentFactory
import viewmodel.ViewModelHost

class MessengerRegistrationFragment : ToolbarFragment(), ViewModelHost<PhoneConfirmationViewModel> {

    lateinit var mMessengerRegistrationViewController: MessengerRegistrationViewController

    lateinit var mPhoneErrorViewController: PhoneConfirmationController

    lateinit var mViewModelFactory: ViewModelProvider.Factory

    /**
     * activity!! throws if the fragment is not attached, so this may only be called while
     * attached.
     */
    override fun createViewModel(): PhoneConfirmationViewModel =
        ViewModelProvider(activity!!, mViewModelFactory)[PhoneConfirmationViewModel::class.java]

    override fun onCreate(state: Bundle?) {
        val activityComponent = Injector.requireActivityComponent(requireActivity())
        // Unlike the confirmation screen, this also hands the fragment itself to the component
        // factory.
        MessengerRegistrationComponentFactory.factory()
            .create(activityComponent, this, requireActivity() as AppCompatActivity)
            .inject(this)
        super.onCreate(state)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.messenger_registration_layout, container, false)

    /**
     * Detaching here pairs with the attach calls in onViewCreated, so the controllers hold no
     * destroyed view.
     */
    override fun onDestroyView() {
        mMessengerRegistrationViewController.detach()
        mPhoneErrorViewController.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMessengerRegistrationViewController.attach(this)
        mPhoneErrorViewController.attach(this)
        // The status bar inset is added to the root view's top padding, so the content starts
        // below the status bar.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }
}
