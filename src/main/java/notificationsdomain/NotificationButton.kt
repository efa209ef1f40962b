package notificationsdomain

import kotlinx.serialization.Serializable
import notificationbuttons.ButtonType

/**
 * One notifications frequency choice of the screen's state: its [title], the [value] line under it
 * and the [action] its click sends; saved with the state, so serializable.
 */
@Serializable
data class NotificationButton(
    val title: String,
    val value: String,
    val action: ButtonType,
)
