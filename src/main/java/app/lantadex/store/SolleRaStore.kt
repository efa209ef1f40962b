/*
 * Declares the contract for a store that changes one external link. It has a single intent
 * carrying the link, internal messages for the progress flag and for a successful change, and
 * labels that report success or failure. State is serializable.
 */
package app.lantadex.store

import app.store.StoreHandle as Store
import kotlinx.serialization.Serializable

interface SolleRaStore : Store<SolleRaStore.Intent, SolleRaStore.State, SolleRaStore.Label> {

    sealed class Intent {
        /**
         * An empty link asks the executor to delete the links instead of replacing them.
         */
        data class TryChangeLantaDex(val link: String) : Intent()
    }

    sealed class Msg {
        data class Progress(val inProgress: Boolean) : Msg()
        data class LantaDexSuccessfullyChanged(
            val link: String
        ) : Msg()
    }

    /**
     * One-off outcomes published by the executor, kept apart from State.
     */
    sealed class Label {
        data object LantaDexChangedSuccessfully : Label()
        data object LantaDexChangingFailed : Label()
    }

    /**
     * uid is the account whose links are changed. selectedLantaDex is the last link applied
     * successfully.
     */
    @Serializable
    data class State(
        val inProgress: Boolean,
        val uid: String,
        val selectedLantaDex: String
    )
}
