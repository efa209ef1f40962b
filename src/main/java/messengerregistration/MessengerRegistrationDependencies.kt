package messengerregistration

import androidx.lifecycle.ViewModelProvider

/**
 * The messenger phone registration's contract with the activity component, which extends it: the
 * view model factory that the phone entry and code entry steps share.
 */
interface MessengerRegistrationDependencies {
    val viewModelProviderFactory: ViewModelProvider.Factory
}
