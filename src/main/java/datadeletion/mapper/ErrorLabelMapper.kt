/*
 * Turns each data deletion store effect into one screen command, formatting the error carried by
 * ErrorOccurred into snackbar text.
 */
package datadeletion.mapper

import javax.inject.Inject
import errors.ErrorToStringTransformer
import datadeletion.request.DeletionRequestView.DeletionRequestCommand
import datadeletion.store.DataDeletionStore

class ErrorLabelMapper @Inject constructor(
    private val errorToStringTransformer: ErrorToStringTransformer
) : (DataDeletionStore.Effect) -> DeletionRequestCommand {

    /**
     * With no else branch, this when must cover every Effect, so a new Effect type will not
     * compile until it is mapped here.
     */
    override fun invoke(label: DataDeletionStore.Effect): DeletionRequestCommand = when (label) {
        is DataDeletionStore.Effect.ErrorOccurred -> DeletionRequestCommand.ShowSnackbar(
            message = errorToStringTransformer(label.error)
        )

        DataDeletionStore.Effect.Done -> DeletionRequestCommand.ShowSuccessScreenCommand
        DataDeletionStore.Effect.Opened -> DeletionRequestCommand.ShowFailScreenCommand
    }
}
