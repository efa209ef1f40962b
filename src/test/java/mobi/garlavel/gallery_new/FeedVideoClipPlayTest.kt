package mobi.garlavel.gallery_new

import android.os.SystemClock
import android.view.MotionEvent
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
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
 * A video clip plays once its page is the one shown: the gallery's one player, handed to the clip's item while its
 * page came on the window, is ready by then, and the settled page shows the item, which asks the player to play
 * (BaseGalleryVideoItem.attachVideoIfReady).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedVideoClipPlayTest {

    @Test
    fun aVideoClipPlaysOnceSwipedTo() {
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
        val player = ReadyApp.runUntil { holder.itemView.findViewById<PlayerView>(R.id.texture).player }
        ReadyApp.runUntil { player.takeIf { it.isPlaying } }
        assertTrue(player.playWhenReady)
        ReadyApp.runUntil { player.takeIf { it.currentPosition > 0 } }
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
