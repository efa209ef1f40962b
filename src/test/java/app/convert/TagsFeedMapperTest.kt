package app.convert

import mobi.garlavel.rest.content.Paging
import mobi.garlavel.rest.content.Tag
import mobi.garlavel.rest.content.TagsFeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TagsFeedMapperTest {

    private val mapper = TagsFeedMapper()

    @Test
    fun storedTagFeedComesBackWithItsTagsAndNextPage() {
        val feed = TagsFeed().apply {
            tags.items = mutableListOf(Tag("cats", 12), Tag("dogs", 3))
            tags.paging = Paging().apply {
                setHasNext(true)
                cursors.next = "page2"
            }
        }

        val stored = mapper.toEntity(feed, "search:c")!!
        val restored = mapper.toDomain(stored)!!

        // Two tags give two stored rows, each carrying the feed id.
        assertEquals(listOf("search:c", "search:c"), stored.tags.map { it.feedId })
        assertEquals("search:c", stored.tagInfoEntity.feedId)
        assertEquals(listOf(Tag("cats", 12), Tag("dogs", 3)), restored.tags.items)
        assertEquals(true, restored.tags.paging.hasNext())
        // The next cursor survives the round trip together with the hasNext flag.
        assertEquals("page2", restored.tags.paging.cursors.next)
    }

    @Test
    fun noFeedStoresNothing() {
        assertNull(mapper.toEntity(null, "search:c"))
        assertNull(mapper.toDomain(null))
    }
}
