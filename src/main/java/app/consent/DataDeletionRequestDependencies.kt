package app.consent

import app.deviceid.KeyboardController
import app.email.EmailConfirmationService
import app.store.StoreFactory
import auth.AuthSessionManager
import coroutines.CoroutinesDispatchersProvider
import resources.ResourceProvider

/**
 * What the data deletion request screen needs from the app: the service that sends the deletion
 * request, the stores' factory, the app's strings, the activity's keyboard controller, the
 * dispatchers the store runs on and the session (whether the user is signed in). Its component takes one instance of this.
 * Members are in val form with the types the activity's other contracts use, so one component can implement them all.
 */
interface DataDeletionRequestDependencies : DependencyBase {
    val dataDeletionRequestRepository: EmailConfirmationService

    val storeFactory: StoreFactory

    val resourceProvider: ResourceProvider

    val keyboardController: KeyboardController

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val authSessionManager: AuthSessionManager
}
