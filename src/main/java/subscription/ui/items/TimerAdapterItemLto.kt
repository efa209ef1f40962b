/*
 * Timer list item: hours as a Long, plus seconds, minutes and hours as text.
 */
package subscription.ui.items

import adapter.ListItem

data class TimerAdapterItemLto(
    val timeH: Long,
    val timerTextSeconds: String,
    val timerTextMinutes: String,
    val timerTextHours: String,
) : ListItem
