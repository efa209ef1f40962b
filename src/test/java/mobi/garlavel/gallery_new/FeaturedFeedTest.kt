/*
 * Seeds more featured posts than one page holds, opens the main screen and reads the featured
 * fragment's stored ids and its pager. It checks the first page against the seed's featured ids,
 * swipes with synthetic touch events to the second post, then jumps near the page's end so the
 * next page is fetched and appended. Each runUntil block gives null until the awaited state shows,
 * so every step waits on the app, not on a fixed time.
 */
package mobi.garlavel.gallery_new

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The featured feed as the main screen opens it: the stand-in's featured posts in the stand-in's order, a swipe
 * to the next post, and near the end of the first page the next one, asked from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeaturedFeedTest {

    @Test
    fun showsTheStandInsPostsSwipesToTheNextAndLoadsTheNextPage() {
        // The seed with more featured posts than the feed's page (30)
        val content = ReadyApp.seed {
            // The 32 added posts come after the seed's own posts, so the featured list is longer
            // than the first page of 30.
            repeat(32) { i ->
                getAsJsonArray("content").add(JsonObject().apply {
                    addProperty("id", "f$i")
                    addProperty("type", "pic")
                    addProperty("title", "Featured $i")
                    addProperty("creator", "u1")
                    addProperty("date", 1765600000 - i)
                    addProperty("featured", true)
                })
            }
        }.getAsJsonArray("content")
        // Expected order: the seed's featured posts first, then f0 to f31, as they sit in the
        // seed.
        val featured = content.map { it.asJsonObject }.filter { it.get("featured").asBoolean }.map { it.get("id").asString }
        ReadyApp.start()

        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as NewFeaturedFragment
        val ids = { feed.contentStorage.items.map { it.id } }
        // Waits until the pager exists and shows position 0.
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        assertEquals(featured.take(30), ids())
        assertEquals("Monday mood", shownTitle(pager))

        swipe(pager.recyclerView)
        ReadyApp.runUntil { pager.currentPosition.takeIf { it == 1 } }
        assertEquals("Dancing dog", shownTitle(pager))

        // Jumping to PRELOAD_DISTANCE posts before the 30th is close enough to the page's end to
        // ask for the next page.
        pager.scrollToPosition(30 - NewGalleryFragment.PRELOAD_DISTANCE, 0)
        // Null until more than 30 ids are stored, so this waits for the second page.
        ReadyApp.runUntil { ids().takeIf { it.size > 30 } }
        assertEquals(featured, ids())
    }

    private fun shownTitle(pager: GalleryPagerHolder): CharSequence? =
        pager.recyclerView.findViewHolderForAdapterPosition(pager.currentPosition)?.itemView?.contentDescription

    /** A finger's swipe from right to left across the pager. */
    private fun swipe(view: RecyclerView) {
        val down = SystemClock.uptimeMillis()
        val y = view.height / 2f
        // Eleven x positions from 90% down to 20% of the width; on a 1000 px view that is 900,
        // 830, …, 200.
        val xs = (0..10).map { view.width * (0.9f - 0.07f * it) }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs.first(), y, 0))
        xs.forEachIndexed { i, x -> view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * i, MotionEvent.ACTION_MOVE, x, y, 0)) }
        // Lifting at 110 ms ends a leftward drag that the pager is expected to settle as a move to
        // the next page.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, xs.last(), y, 0))
    }
}
