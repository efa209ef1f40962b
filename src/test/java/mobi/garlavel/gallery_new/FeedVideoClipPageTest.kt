package mobi.garlavel.gallery_new

import android.os.SystemClock
import android.view.MotionEvent
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.content.VideoItemPresenter
import co.briroto.x.R
import com.common.main.MenuActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import ui.nativead.holder.VideoContentViewHolder

/**
 * A video clip's page in the featured feed is the gallery's video item (VideoItemPresenter in a
 * VideoContentViewHolder) with the author in the header (no tags row: the feed's tags are for
 * picture and text posts), whose PlayerView gets the gallery's one player (SinglePlayerHolder)
 * with the post's URL as its media (the ExoPlayer cache experiment on, under which the item takes
 * the post's URL for the player).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedVideoClipPageTest {

    @Test
    fun swipingToAVideoClipShowsItsVideoItemWithAuthorAndGivesItThePlayer() {
        ReadyApp.seed {
            getAsJsonObject("settings").getAsJsonArray("experiments").add(JsonObject().apply {
                addProperty("id", "2024_14_03_exoplayer_glide_cache")
                addProperty("enabled", true)
                add("variant", JsonObject().apply { addProperty("id", "B") })
            })
        }
        ReadyApp.start()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = ReadyApp.runUntil { menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment }
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val clip = feed.contentStorage.items.indexOfFirst { it.id == "c5" }
        repeat(clip) { page ->
            swipe(pager.recyclerView)
            ReadyApp.runUntil<Int> { pager.currentPosition.takeIf { it == page + 1 } }
        }

        val holder = ReadyApp.runUntil { pager.recyclerView.findViewHolderForAdapterPosition(clip) as? VideoContentViewHolder }
        assertTrue(holder.controller is VideoItemPresenter)
        assertEquals("Cat vs cucumber", holder.itemView.contentDescription)
        ReadyApp.runUntil { ReadyApp.texts(holder.itemView).takeIf { "mark" in it } }
        val playerView = holder.itemView.findViewById<PlayerView>(R.id.texture)
        val media = ReadyApp.runUntil { playerView.player?.currentMediaItem?.localConfiguration?.uri }
        assertEquals(feed.contentStorage.items[clip].url, media.toString())
    }

    /** A finger's swipe from right to left across the pager. */
    private fun swipe(view: RecyclerView) {
        val down = SystemClock.uptimeMillis()
        val y = view.height / 2f
        val xs = (0..10).map { view.width * (0.9f - 0.07f * it) }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs.first(), y, 0))
        xs.forEachIndexed { i, x -> view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * i, MotionEvent.ACTION_MOVE, x, y, 0)) }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, xs.last(), y, 0))
    }
}
