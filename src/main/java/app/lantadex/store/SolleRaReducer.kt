package app.lantadex.store

import app.lantadex.store.SolleRaStore.Msg
import app.lantadex.store.SolleRaStore.State
import app.store.Reducer

/**
 * Only a successful change updates selectedLantaDex. After a deletion it holds the empty link.
 */
object SolleRaReducer : Reducer<State, Msg> {
    override fun State.reduce(msg: Msg): State {
        return when (msg) {
            is Msg.LantaDexSuccessfullyChanged -> {
                copy(selectedLantaDex = msg.link)
            }

            is Msg.Progress -> {
                copy(inProgress = msg.inProgress)
            }
        }
    }
}
