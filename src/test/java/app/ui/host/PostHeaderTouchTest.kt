package app.ui.host

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.profile.OtherProfileFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A finger's tap on a post page's header reaches it: the gallery's toolbar sits above the pages, not over their
 * header, so a touch on the author's nick, dispatched through the window, opens her profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PostHeaderTouchTest {

    @Test
    fun aTouchOnTheHeadersNickOpensTheAuthorsProfile() {
        ReadyApp.start()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as NewFeaturedFragment
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val page = pager.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        val nick = ReadyApp.runUntil { ReadyApp.find(page, "lena") }

        tap(activity.window.decorView, nick)
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OtherProfileFragment }
        val texts = ReadyApp.runUntil { ReadyApp.texts(profile.requireView()).takeIf { "lena" in it } }
        assertTrue(texts.toString(), "Cats and comics" in texts)
    }

    /** A finger's down and up at the middle of [view], dispatched through the window's [root]. */
    private fun tap(root: View, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}
