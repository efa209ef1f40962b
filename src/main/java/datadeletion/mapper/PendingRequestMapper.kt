package datadeletion.mapper

import javax.inject.Inject
import datadeletion.request.DeletionRequestView.DeletionRequestCommand
import datadeletion.store.DataDeletionStore

class PendingRequestMapper @Inject constructor() : (DataDeletionStore.State.PendingRequest?) -> DeletionRequestCommand? {

    /**
     * Only CreateDataDeletionRequest asks for the confirm dialog. Null or any other pending
     * request gives no command.
     */
    override fun invoke(pendingRequest: DataDeletionStore.State.PendingRequest?): DeletionRequestCommand? {
        return when (pendingRequest) {
            is DataDeletionStore.State.PendingRequest.CreateDataDeletionRequest -> DeletionRequestCommand.ShowConfirmDialogCommand
            else -> null
        }
    }
}
