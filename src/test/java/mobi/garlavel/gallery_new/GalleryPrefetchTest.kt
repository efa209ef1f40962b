package mobi.garlavel.gallery_new

import co.briroto.x.R
import com.common.main.MenuActivity
import gallery.item.GalleryContentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The featured feed fetches the posts ahead of the page shown (GalleryPrefetcher, attached with the gallery's view and
 * moved by each settled page through GalleryPageChangeHandler): the next posts' files are asked for before the reader
 * reaches them; after a swipe the window moves on, and a post it left behind is released.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class GalleryPrefetchTest {

    @Test
    fun thePostsAheadAreFetchedBeforeTheReaderReachesThemAndTheWindowMovesWithASwipe() {
        // Sixteen more featured pictures after the seed's posts
        ReadyApp.seed {
            val content = getAsJsonArray("content")
            (1..16).forEach { n -> content.add(content[0].deepCopy().asJsonObject.apply { addProperty("id", "p$n") }) }
        }
        ReadyApp.start()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = ReadyApp.runUntil { menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment }
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        fun idAt(position: Int) = (feed.getAdapterItem(position) as? GalleryContentItem)?.contentId
        fun fetched(id: String?) = ReadyApp.backend.requests.any { it.path == "/images/$id.png" }

        // While the first page shows, the post nine pages on is fetched, and none seventeen pages on
        ReadyApp.runUntil { idAt(9)?.takeIf(::fetched) }
        assertEquals(0, pager.currentPosition)
        assertFalse(fetched(idAt(17)))
        val first = idAt(0)!!
        ReadyApp.runUntil { feed.viewModel.getPrimaryState(first).value }

        pager.scrollToPosition(8, 0)
        ReadyApp.runUntil { idAt(17)?.takeIf(::fetched) }
        // The first post is out of the window: its state is dropped
        assertNull(feed.viewModel.getPrimaryState(first).value)
    }
}
