package registration

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.phone.MessengerRegistrationViewController
import app.phone.PhoneConfirmationController
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.messenger.ui.registration.phone.MessengerRegistrationFragment

/**
 * The messenger's phone entry screen's component: its number entry and error display, and the
 * view model factory of the hosting activity's component, so the steps share one view model.
 */
object MessengerRegistrationComponentFactory {

    fun factory() = Factory()

    class Factory internal constructor() {
        fun create(activityComponent: ActivityComponent, fragment: Fragment, activity: AppCompatActivity) =
            Component(activityComponent)
    }

    class Component internal constructor(private val activityComponent: ActivityComponent) {
        fun inject(fragment: MessengerRegistrationFragment) {
            fragment.mMessengerRegistrationViewController = MessengerRegistrationViewController()
            fragment.mPhoneErrorViewController = PhoneConfirmationController()
            fragment.mViewModelFactory = activityComponent.viewModelProviderFactory
        }
    }
}
