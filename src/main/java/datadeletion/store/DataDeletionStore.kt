/*
 * Declares the data-deletion store's contract: callers send Intent2 values through the
 * StoreHandle, read State and receive one-off Effect values. Message2 is a separate set of events
 * that does not appear among the handle's type parameters. State and its PendingRequest are
 * serializable, so the whole state can be encoded and restored.
 */
package datadeletion.store

import app.store.StoreHandle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

interface DataDeletionStore : StoreHandle<DataDeletionStore.Intent2, DataDeletionStore.State, DataDeletionStore.Effect> {
    sealed class Navigation {
        object Close : Navigation()
        object Back : Navigation()
    }

    sealed class Intent2 {
        object Load : Intent2()
        /**
         * The email is nullable, so an empty field can be sent as null rather than as a string.
         */
        data class ChangeCurrentEmail(val email: String?) : Intent2()
        object Submit : Intent2()
        object Retry : Intent2()
        object Dismiss : Intent2()
    }

    sealed class Message2 {
        object Init : Message2()
        /**
         * The email defaults to null, so this message can be built without an address.
         */
        data class CreateDataDeletionRequest(
            val email: String? = null
        ) : Message2()
        data class CurrentEmailChanged(val email: String?) : Message2()
        data class EmailValidated(val isValid: Boolean) : Message2()
        object Resume : Message2()
        data class SetDdrRequestWithoutAuth(val isDdrRequestWithoutAuth: Boolean) : Message2()
        data class SetPendingRequest(val pendingRequest: State.PendingRequest) : Message2()
        object Started : Message2()
        object Stop : Message2()
        object Finish : Message2()
    }

    sealed class Effect {
        object Done : Effect()
        object Opened : Effect()
        data class ErrorOccurred(
            val error: Throwable
        ) : Effect()
    }

    /**
     * The explicit SerialName fixes the encoded type name apart from the Kotlin package, so moving
     * or renaming the class does not change what previously saved state decodes to.
     */
    @Serializable
    @SerialName("mobi.garlavel.support.datadeletion.mvi.domain.store.DataDeletionStore.State")
    data class State(
        val isUserLoggedIn: Boolean,
        val isDdrRequestWithoutAuth: Boolean,
        val email: String?,
        val isInProgress: Boolean,
        val pendingRequest: PendingRequest?,
        val isEmailValid: Boolean
    ) {
        /**
         * Being sealed and serializable, subclasses are encoded polymorphically, with each one's
         * SerialName as its type discriminator.
         */
        @Serializable
        @SerialName("mobi.garlavel.support.datadeletion.mvi.domain.store.DataDeletionStore.State.PendingRequest")
        sealed class PendingRequest {
            /**
             * As a data object it decodes back to the single instance and has a readable toString.
             */
            @Serializable
            @SerialName("mobi.garlavel.support.datadeletion.mvi.domain.store.DataDeletionStore.State.PendingRequest.CreateDataDeletionRequest")
            data object CreateDataDeletionRequest : PendingRequest()
        }
    }
}
