/*
 * Signs in, opens the Collective feed from the menu bar, finds post c7 among the adapter's items,
 * scrolls to it and checks its page: a GalleryVideoItemView controller, a visible screenshot and
 * the author. Clicking the play view must start YoutubePlayerActivity with the expected video id.
 */
package mobi.garlavel.gallery_new

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.gallery.items.GalleryVideoItemView
import co.briroto.x.R
import com.common.gallery.youtube.YoutubePlayerActivity
import com.common.main.MenuActivity
import gallery.item.GalleryContentItem
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import ui.nativead.holder.BaseAdViewHolder

/**
 * The seed's YouTube post (c7, zoe's) in the Collective feed: its page is the gallery's video item (GalleryVideoItemView)
 * with the screenshot that the content fetch hands it (the post's url) and the author in the header; its play button
 * opens the player with the `v` parameter of the post's video.url.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedYoutubePageTest {

    @Test
    fun theVideoPostsPageShowsItsScreenshotAndItsPlayButtonOpensThePlayer() {
        ReadyApp.start()
        ReadyApp.signIn()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.COLLECTIVE }.performClick()
        val feed = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewCollectiveFragment }
        val pager = ReadyApp.runUntil { feed.pagerHolder }
        val adapter = pager.recyclerView.adapter as GalleryPagerAdapter
        // Adapter items are not all GalleryContentItem, so c7's position is searched by contentId;
        // null until c7 has loaded keeps runUntil waiting.
        val position = ReadyApp.runUntil {
            (0 until adapter.itemCount).firstOrNull { (adapter.getItem(it) as? GalleryContentItem)?.contentId == "c7" }
        }

        pager.scrollToPosition(position, 0)
        val holder = ReadyApp.runUntil { pager.recyclerView.findViewHolderForAdapterPosition(position) as? BaseAdViewHolder }
        assertTrue(holder.controller is GalleryVideoItemView)
        val page = holder.itemView
        val screenshot = page.requireViewById<ImageView>(R.id.video_screenshot)
        // Waits until the screenshot both has a drawable and is visible, not just one of them.
        ReadyApp.runUntil { screenshot.drawable?.takeIf { screenshot.visibility == View.VISIBLE } }
        ReadyApp.runUntil { ReadyApp.texts(page).takeIf { "zoe" in it } }

        page.requireViewById<View>(R.id.video_play_view).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Pops started activities until the player's; an empty queue ends the sequence with null,
        // so runUntil tries again.
        val player = ReadyApp.runUntil { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == YoutubePlayerActivity::class.java.name } }
        // ARG_VIDEO_ID must hold the id taken from the post's video url.
        assertEquals("Rn7LkWv2sQe", player.getStringExtra("ARG_VIDEO_ID"))
    }
}
