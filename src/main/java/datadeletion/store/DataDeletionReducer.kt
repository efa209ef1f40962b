package datadeletion.store

import app.store.Reducer
import datadeletion.store.DataDeletionStore.Message
import datadeletion.store.DataDeletionStore.State

internal object DataDeletionReducer : Reducer<State, Message> {
    /**
     * Each message replaces one field and keeps the rest. Started and Resume bracket every request
     * so isInProgress returns to false. Init nulls pendingRequest, which is why the executor reads
     * it first.
     */
    override fun State.reduce(msg: Message) = when (msg) {
        is DataDeletionStore.Message.Stop -> copy(isUserLoggedIn = true)
        is DataDeletionStore.Message.Finish -> copy(isUserLoggedIn = false)
        is DataDeletionStore.Message.CurrentEmailChanged -> copy(email = msg.email)
        is DataDeletionStore.Message.SetPendingRequest -> copy(pendingRequest = msg.pendingRequest)
        is DataDeletionStore.Message.Init -> copy(pendingRequest = null)
        is DataDeletionStore.Message.CreateDataDeletionRequest -> copy(email = msg.email)
        is DataDeletionStore.Message.Started -> copy(isInProgress = true)
        is DataDeletionStore.Message.Resume -> copy(isInProgress = false)
        is DataDeletionStore.Message.EmailValidated -> copy(isEmailValid = msg.isValid)
        is DataDeletionStore.Message.SetDdrRequestWithoutAuth -> copy(isDdrRequestWithoutAuth = msg.isDdrRequestWithoutAuth)
    }
}
