package registration

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.phone.MessengerRegistrationViewController
import app.phone.PhoneConfirmationController
import messengerregistration.MessengerRegistrationDependencies
import mobi.garlavel.messenger.ui.registration.phone.MessengerRegistrationFragment

/**
 * The messenger's phone entry screen's component: its number entry (which opens the code entry
 * through the activity's navigator) and error display, and the view model factory of the hosting
 * activity's component, so the steps share one view model.
 */
object MessengerRegistrationComponentFactory {

    fun factory() = Factory()

    class Factory internal constructor() {
        fun create(dependencies: MessengerRegistrationDependencies, fragment: Fragment, activity: AppCompatActivity) =
            Component(dependencies)
    }

    class Component internal constructor(private val dependencies: MessengerRegistrationDependencies) {
        fun inject(fragment: MessengerRegistrationFragment) {
            fragment.mMessengerRegistrationViewController = MessengerRegistrationViewController(dependencies.messengerNavigator)
            fragment.mPhoneErrorViewController = PhoneConfirmationController()
            fragment.mViewModelFactory = dependencies.viewModelProviderFactory
        }
    }
}
