/*
 * Sorts extra elements by descending priority, and treats elements of the same type as equal.
 */
package app.extra

import mobi.garlavel.rest.content.extraElements.ExtraElement

class ExtraElementComparator : Comparator<ExtraElement> {
    override fun compare(extra1: ExtraElement, extra2: ExtraElement): Int {
        if (extra1.type == extra2.type) return 0
        val priorityCompare = extra2.priority.compareTo(extra1.priority)
        // When priorities tie, descending hash code gives an order to elements of different types.
        return if (priorityCompare == 0) extra2.hashCode().compareTo(extra1.hashCode()) else priorityCompare
    }
}
