package app.explore

import mobi.garlavel.rest.content.Calendar

/**
 * Data class representing a calendar section in the Explore feed.
 */
data class CalendarData(
    val id: String,
    val type: String,
    val items: List<Calendar>,
    val title: String,
    val shareUrl: String,
    val tabId: Int?,
)
