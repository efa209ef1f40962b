package feed.merge

import contentlist.ContentListTransformer
import mobi.garlavel.rest.content.GarlaVel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A new feed page is merged without repeats, posts without id, posts the feed already shows, and
 * originals whose repost is shown or on the same page (the repost stays).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GarlaVelMergerTest {

    private val merger = GarlaVelMerger(ContentListTransformer { it })

    private fun post(id: String?, sourceId: String? = null) = GarlaVel().apply {
        this.id = id
        type = "pic"
        if (sourceId != null) source = GarlaVel.Source().apply { this.id = sourceId }
    }

    @Test
    fun dropsRepeatsPostsWithoutIdAndShownPosts() {
        val page = listOf(post("2"), post("1"), post("3", sourceId = "1"), post("2"), post(null))

        val merged = merger.merge(page, listOf(post("1")))

        assertEquals(listOf("2", "3"), merged.map { it.id })
    }

    @Test
    fun originalGivesWayToItsRepost() {
        assertEquals(listOf("6"), merger.merge(listOf(post("5"), post("6", sourceId = "5")), null).map { it.id })
        assertEquals(emptyList<String>(), merger.merge(listOf(post("4")), listOf(post("7", sourceId = "4"))).map { it.id })
    }
}
