package privacy.settings

import adapter.ListItem
import app.privacy.PrivacyState

/**
 * The privacy settings screen as its controller sees it: the list it shows, what the user does on
 * it, and the one-off commands (dialogs, messages) that are carried out once instead of rendered.
 */
interface PrivacySettingsContract {

    fun render(command: Command)

    data class State(val items: List<ListItem>)

    sealed class Event {
        data class SettingTypeSelected(val item: ListItem) : Event()
        object ConfirmationAccepted : Event()
        object ConfirmationCancelled : Event()
    }

    sealed class Command {
        object ShowStatusDialog : Command()
        object DismissStatusDialog : Command()
        data class ShowConfirmationDialog(
            val title: String,
            val message: String,
            val positiveText: String,
            val negativeText: String,
        ) : Command()
        data class ShowMessage(val message: String) : Command()
        data class ShowPrivacyDialog(val privacyState: PrivacyState) : Command()
    }
}
