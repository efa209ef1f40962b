/*
 * Sorts three cards of distinct types with ExtraElementComparator, then compares two cards that
 * share one type.
 */
package app.extra

import mobi.garlavel.rest.content.extraElements.ExtraElement
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order in which the feed offers its extra cards. */
class ExtraElementComparatorTest {

    private fun card(type: String, priority: Int) = ExtraElement(type, priority, 1, null, null)

    @Test
    fun higherPriorityCardsComeFirstAndOneTypeCountsOnce() {
        val cards = listOf(card("survey", 1), card("trending_comments", 5), card("upload_content", 3))

        assertEquals(listOf("trending_comments", "upload_content", "survey"),
            cards.sortedWith(ExtraElementComparator()).map { it.type })
        // Priorities 1 and 9 still compare as 0, because the two cards share a type.
        assertEquals(0, ExtraElementComparator().compare(card("survey", 1), card("survey", 9)))
    }
}
