package inappupdate

import app.store.StoreHandle
import app.update.AppUpdateType

/**
 * The in-app update flow as one store. The executor and the presenter were written against two shapes of it
 * (`InAppUpdatesStore` and `InAppUpdatesState`); both now read this one: the presenter sends [Signal]s and hears
 * [UiEvent] labels, the executor turns [Action]s and signals into [Message]s over [UpdateState].
 */
interface InAppUpdatesStore : StoreHandle<InAppUpdatesStore.Signal, InAppUpdatesStore.UpdateState, InAppUpdatesStore.UiEvent> {

    sealed class Signal {
        /** An update is ready to be offered: start its flow, or mark a downloaded one for install. */
        data object Start : Signal()

        /** The "update downloaded" message went away: install the downloaded update. */
        data object Complete : Signal()
    }

    /** Run by the bootstrapper when the store is made. */
    sealed class Action {
        data object CheckUpdate : Action()
        data object ObserveUpdateResults : Action()
    }

    sealed class Message {
        data class PhaseChanged(val phase: UpdateState.Phase) : Message()
        data class ActionChanged(val action: UpdateState.UpdateAction) : Message()
        data object ActionCleared : Message()
        data object Loading : Message()
        data object UiEventPending : Message()
        data object Finished : Message()
    }

    data class UpdateState(
        val updateType: AppUpdateType,
        val phase: Phase? = null,
        val action: UpdateAction? = null,
        /** Set once the first check has answered; only [Message.Finished] clears it. */
        val isLoading: Boolean = false,
        val hasPendingUiEvent: Boolean = false,
        val isFinished: Boolean = false,
    ) {
        /** An update can be offered: one is available, or one was downloaded and waits for install. */
        val isReady: Boolean
            get() = phase == Phase.Available || phase == Phase.Downloaded

        /** [UiEvent.Idle] once the flow has ended and nothing more will be shown. */
        fun uiEvent(): UiEvent = if (isFinished) UiEvent.Idle else UiEvent.Update

        enum class Phase { Available, Downloaded, Done }

        enum class UiEvent { Idle, Update }

        sealed class UpdateAction {
            data object Downloaded : UpdateAction()
        }
    }

    /** One-off events for the analytics: the update prompt was shown, accepted or turned down. */
    sealed class UiEvent {
        sealed class UiEventAction : UiEvent() {
            data class Viewed(val type: AppUpdateType) : UiEventAction()
            data object Tapped : UiEventAction()
            data object Skipped : UiEventAction()
        }
    }
}
