package datadeletion.mapper

import datadeletion.request.DeletionRequestCommand
import datadeletion.store.DataDeletionStore

class PendingRequestMapper : (DataDeletionStore.State.PendingRequest?) -> DeletionRequestCommand? {

    /**
     * Only CreateDataDeletionRequestState asks for the confirm dialog. Null or any other pending
     * request gives no command.
     */
    override fun invoke(pendingRequest: DataDeletionStore.State.PendingRequest?): DeletionRequestCommand? {
        return when (pendingRequest) {
            is DataDeletionStore.State.PendingRequest.CreateDataDeletionRequestState -> DeletionRequestCommand.ShowConfirmDialogCommand
            else -> null
        }
    }
}
