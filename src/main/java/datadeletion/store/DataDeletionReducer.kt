/*
 * Maps each message to a copy of the state with one field changed, and has no side effects.
 * Started and Resume toggle isInProgress, and Init clears pendingRequest.
 */
package datadeletion.store

import app.store.Reducer
import datadeletion.store.DataDeletionStore.Message2 as Message
import datadeletion.store.DataDeletionStore.State

internal object DataDeletionReducer : Reducer<State, Message> {
    /**
     * Every message branch returns a copy, and the when has no else. Both CurrentEmailChanged and
     * CreateDataDeletionRequest overwrite email.
     */
    override fun State.reduce(msg: Message) = when (msg) {
        is Message.Stop -> copy(isUserLoggedIn = true)
        is Message.Finish -> copy(isUserLoggedIn = false)
        is Message.CurrentEmailChanged -> copy(email = msg.email)
        is Message.SetPendingRequest -> copy(pendingRequest = msg.pendingRequest)
        is Message.Init -> copy(pendingRequest = null)
        is Message.CreateDataDeletionRequest -> copy(email = msg.email)
        is Message.Started -> copy(isInProgress = true)
        is Message.Resume -> copy(isInProgress = false)
        is Message.EmailValidated -> copy(isEmailValid = msg.isValid)
        is Message.SetDdrRequestWithoutAuth -> copy(isDdrRequestWithoutAuth = msg.isDdrRequestWithoutAuth)
    }
}
