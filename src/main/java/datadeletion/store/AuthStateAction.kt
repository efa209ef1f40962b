/*
 * Navigation handler that, when invoked, dispatches Back if the user is logged in and Close
 * otherwise.
 */
package datadeletion.store

import auth.AuthSessionManager
import mvi.ActionHandler

internal class AuthStateAction(private val authSessionManager: AuthSessionManager) :
        ActionHandler<DataDeletionStore.Navigation>() {

    override operator fun invoke() {
        // Login state is read on each invocation, not at construction.
        val navEvent = if (authSessionManager.isLoggedIn()) {
            DataDeletionStore.Navigation.Back
        } else {
            DataDeletionStore.Navigation.Close
        }

        dispatch(navEvent)
    }
}
