/*
 * Translates each request screen event into exactly one store intent. Only CurrentEmailChanged
 * carries data, and its email is passed through unchanged.
 */
package datadeletion.mapper

import javax.inject.Inject
import datadeletion.request.DeletionRequestView.DeletionRequestEvent
import datadeletion.store.DataDeletionStore

class UiEventMapper @Inject constructor() : (DeletionRequestEvent) -> DataDeletionStore.Intent2 {

    /**
     * Without an else branch, this when must name every DeletionRequestEvent, so a new event has
     * to be mapped here before the code compiles.
     */
    override fun invoke(uiEvent: DeletionRequestEvent): DataDeletionStore.Intent2 = when (uiEvent) {
        DeletionRequestEvent.CreateRequestClicked -> DataDeletionStore.Intent2.Retry
        DeletionRequestEvent.DialogConfirmed -> DataDeletionStore.Intent2.Dismiss
        DeletionRequestEvent.DialogDismissed -> DataDeletionStore.Intent2.Load
        is DeletionRequestEvent.CurrentEmailChanged -> DataDeletionStore.Intent2.ChangeCurrentEmail(uiEvent.email)
        DeletionRequestEvent.LinkWithoutAuthClicked -> DataDeletionStore.Intent2.Submit
    }
}
