/*
 * Calls FeedMerger.merge with a page and the items already shown, or null, and compares the ids it
 * returns.
 */
package app.feed2

import mobi.garlavel.rest.content.GarlaVel
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rule each next feed page goes through before it is appended to what the feed shows. */
class FeedMergerTest {

    private val merger = FeedMerger()

    @Test
    fun aNextPageKeepsTheServerOrderAndDropsWhatTheFeedAlreadyShows() {
        val shown = listOf(item("c1"), item("c2"))

        // c2 is already shown and goes; c4 stays ahead of c3, so the page is not sorted by id.
        val merged = merger.merge(listOf(item("c2"), item("c4"), item("c3")), shown)

        assertEquals(listOf("c4", "c3"), merged.map { it.id })
    }

    @Test
    fun repeatsWithinAPageAndEntriesWithoutIdOrTypeAreDropped() {
        val page = listOf(item("c1"), item(""), item("c2", type = ""), item("c1"), item("c3"))

        // With null for the shown list, the empty id, the empty type and the second c1 are each
        // dropped.
        assertEquals(listOf("c1", "c3"), merger.merge(page, null).map { it.id })
    }

    private fun item(id: String, type: String = "pic") = GarlaVel().also {
        it.id = id
        it.type = type
    }
}
