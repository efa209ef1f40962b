package datadeletion.mapper

import datadeletion.request.DeletionRequestEvent
import datadeletion.store.DataDeletionStore

class UiEventMapper : (DeletionRequestEvent) -> DataDeletionStore.Intent2 {

    /**
     * One intent per UI event. Only CurrentEmailChanged carries data, the typed email.
     */
    override fun invoke(uiEvent: DeletionRequestEvent): DataDeletionStore.Intent2 = when (uiEvent) {
        DeletionRequestEvent.CreateRequestClicked -> DataDeletionStore.Intent2.Retry
        DeletionRequestEvent.DialogConfirmed -> DataDeletionStore.Intent2.Dismiss
        DeletionRequestEvent.DialogDismissed -> DataDeletionStore.Intent2.Load
        is DeletionRequestEvent.CurrentEmailChanged -> DataDeletionStore.Intent2.ChangeCurrentEmail(uiEvent.email)
        DeletionRequestEvent.LinkWithoutAuthClicked -> DataDeletionStore.Intent2.Submit
    }
}
