package items

import adapter.ListItem
import notificationbuttons.ButtonType

/**
 * A row of the notifications screen's button list, made from a state's button: [title], the
 * [value] line under it, and the [action] a click reports.
 */
data class NotificationButtonItem(
    val title: String,
    val value: String,
    val action: ButtonType,
) : ListItem
