/*
 * Defines the contract between the deletion-request screen and its driver. State flows in as a
 * Model, user actions flow out as DeletionRequestEvent, and one-off effects arrive through
 * handleCommand as DeletionRequestCommand.
 */
package datadeletion.request

import iq.MviView
import mobi.garlavel.view.MultifunctionalEditText

interface DeletionRequestView : MviView<DeletionRequestView.Model, DeletionRequestView.DeletionRequestEvent> {

    fun handleCommand(command: DeletionRequestCommand)

    /**
     * Each field is read by exactly one binder in the screen's renderer list; emailError becomes
     * the email field's message text.
     */
    data class Model(
        val deletionRequestTitle: String,
        val deletionRequestDesc: String,
        val deletionRequestWithAuthVisibility: Boolean,
        val isButtonCreateRequestEnable: Boolean,
        val emailError: String,
        val isEmailVisible: Boolean,
        val multifunctionalEditTextState: MultifunctionalEditText.State
    )

    sealed class DeletionRequestEvent {
        object LinkWithoutAuthClicked : DeletionRequestEvent()
        object CreateRequestClicked : DeletionRequestEvent()
        // Sent when the confirmation dialog is either cancelled or closed.
        object DialogDismissed : DeletionRequestEvent()
        object DialogConfirmed : DeletionRequestEvent()
        // The email is null when the field's editable is null.
        data class CurrentEmailChanged(val email: String?) : DeletionRequestEvent()
    }

    sealed class DeletionRequestCommand {
        object ShowLoadingCommand : DeletionRequestCommand()
        object DismissLoadingCommand : DeletionRequestCommand()
        object ShowSuccessScreenCommand : DeletionRequestCommand()
        object ShowFailScreenCommand : DeletionRequestCommand()
        object ShowConfirmDialogCommand : DeletionRequestCommand()
        data class ShowSnackbar(val message: String) : DeletionRequestCommand()
    }
}
