package datadeletion.mapper

import app.error.ErrorToStringTransformer
import datadeletion.request.DeletionRequestCommand
import datadeletion.store.DataDeletionStore

/**
 * Turns each store effect into exactly one screen command. Only ErrorOccurred carries data, its
 * error rendered as snackbar text.
 */
class ErrorLabelMapper(
    private val errorToStringTransformer: ErrorToStringTransformer
) : (DataDeletionStore.Effect) -> DeletionRequestCommand {

    override fun invoke(label: DataDeletionStore.Effect): DeletionRequestCommand = when (label) {
        is DataDeletionStore.Effect.ErrorOccurred -> DeletionRequestCommand.ShowSnackbarCommand(
            errorText = errorToStringTransformer(label.error)
        )

        DataDeletionStore.Effect.Done -> DeletionRequestCommand.ShowSuccessScreenCommand
        DataDeletionStore.Effect.Opened -> DeletionRequestCommand.OpenedCommand
    }
}
