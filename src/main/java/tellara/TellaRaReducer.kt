/*
 * Folds each message into a copied State, changing only the progress flag or the scheduled time
 * and leaving mediaContent untouched.
 */
package tellara

import tellara.TellaRaContract.Message2
import tellara.TellaRaContract.State
import app.store.Reducer

internal object TellaRaReducer : Reducer<State, Message2> {
    override fun State.reduce(msg: Message2): State {
        return when (msg) {
            is Message2.Progress -> copy(inProgress = msg.inProgress)
            is Message2.TimeChanged -> copy(scheduledPostTimeSec = msg.scheduledPostTimeSec)
        }
    }
}
