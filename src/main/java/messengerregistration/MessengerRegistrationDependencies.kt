package messengerregistration

import androidx.lifecycle.ViewModelProvider
import app.messenger.MessengerNavigator

/**
 * The messenger phone registration's contract with the activity component, which extends it: the
 * view model factory that the phone entry and code entry steps share, and the navigator that
 * moves from the one to the other.
 */
interface MessengerRegistrationDependencies {
    val viewModelProviderFactory: ViewModelProvider.Factory
    val messengerNavigator: MessengerNavigator
}
