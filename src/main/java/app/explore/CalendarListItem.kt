package app.explore

import adapter.DiffItem

/**
 * List item wrapping CalendarData, identified by its id.
 */
open class CalendarListItem(val data: CalendarData) : DiffItem {
    override val content get() = data

    /**
     * Sections sharing a data id give equal ids, so they count as one item.
     */
    override fun id() = data.id
}
