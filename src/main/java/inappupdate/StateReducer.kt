/*
 * Reduces each store message to a copy of UpdateState that changes only the fields that message
 * names, with Finished resetting phase and action together.
 */
package inappupdate

import app.store.Reducer
import inappupdate.InAppUpdatesStore.Message
import inappupdate.InAppUpdatesStore.UpdateState

internal object StateReducer : Reducer<UpdateState, Message> {

    override fun UpdateState.reduce(msg: Message): UpdateState {
        // Only Finished sets isLoading back to false, and no message here resets
        // hasPendingUiEvent.
        return when (msg) {
            is Message.PhaseChanged -> copy(phase = msg.phase)
            is Message.ActionChanged -> copy(action = msg.action)
            is Message.ActionCleared -> copy(action = null)
            is Message.Loading -> copy(isLoading = true)
            is Message.UiEventPending -> copy(hasPendingUiEvent = true)
            is Message.Finished -> copy(
                phase = null,
                action = null,
                isLoading = false,
                isFinished = true,
            )
        }
    }
}
