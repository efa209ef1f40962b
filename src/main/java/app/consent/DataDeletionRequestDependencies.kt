package app.consent

import ads.state.AdStateProvider
import app.deviceid.KeyboardController
import app.email.EmailConfirmationService
import app.store.StoreFactory
import auth.AuthSessionManager
import resources.ResourceProvider

/**
 * What the data deletion request screen needs from the app: the service that sends the deletion
 * request, the stores' factory, the app's strings, the activity's keyboard controller, the
 * dispatchers the store runs on and the session (whether the user is signed in). Its component takes one instance of this.
 */
interface DataDeletionRequestDependencies : DependencyBase {
    fun getDataDeletionRequestRepository(): EmailConfirmationService

    fun getStoreFactory(): StoreFactory

    fun getResourceProvider(): ResourceProvider

    fun getKeyboardController(): KeyboardController

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getAuthSessionManager(): AuthSessionManager
}
