package app.explore

import adapter.DiffItem
import mobi.garlavel.rest.content.Calendar

/**
 * List item wrapping a Calendar, identified by its id.
 */
class CalendarItem(val calendar: Calendar) : DiffItem {
    override val content get() = calendar

    /**
     * Calendars sharing an id give equal ids, so they count as one item.
     */
    override fun id() = calendar.id
}
