/*
 * Turns a "calendar" Value into a CalendarListItem by copying the CalendarList items into
 * CalendarData, along with the value's id, type, title, share URL and tab id.
 */
package content.layouts

import adapter.DiffItem
import app.explore.CalendarData
import app.explore.CalendarListItem
import explore.Value
import mobi.garlavel.rest.content.CalendarList

/**
 * Handles the calendar layout type
 */
class CalendarLayoutType : LayoutType {
    override val typeName = "calendar"
    override val layoutName = "calendar"

    /**
     * Any layout string containing "calendar" matches, not only one equal to layoutName.
     */
    override fun matches(type: String, layout: String): Boolean {
        return type == typeName && layout.contains("calendar")
    }

    override fun createItem(value: Value<*, *>, layout: String): DiffItem {
        // The cast throws ClassCastException when context is not a CalendarList, because matches
        // checks only the two strings.
        val data = CalendarData(
            value.id,
            value.type,
            (value.context as CalendarList).items,
            value.title,
            value.shareUrl,
            value.tabId,
        )
        return CalendarListItem(data)
    }

    companion object
}
