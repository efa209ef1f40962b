package mobi.garlavel.gallery_new

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import com.google.gson.JsonParser
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.profile.OwnProfileFragment
import mobi.garlavel.profile.fragments.ProfileGridFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * Signed in, with pinned posts on, the author taps her unpinned post in her profile's grid: Pin on the post's More sheet in her
 * gallery pins it at the stand-in, and Pin tapped again unpins it. (Its own class, as the app starts once a JVM; the setup is
 * OwnPostDeleteTest's.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class OwnPostPinTest {

    @Test
    fun theAuthorPinsHerUnpinnedPostFromItsMoreSheet() {
        ReadyApp.seed {
            getAsJsonObject("settings").getAsJsonArray("features").add(JsonParser.parseString("""{"id": "pinned_memes_android", "enabled": true}"""))
        }
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        menu.pause() // the auth screen comes in front, as on a device
        ReadyApp.signIn()
        val activity = menu.resume().get()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.PROFILE }.performClick()
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }
        val grid = ReadyApp.runUntil { layOut(activity); profile.childFragmentManager.fragments.filterIsInstance<ProfileGridFragment>().firstOrNull() }
        ReadyApp.runUntil { layOut(activity); grid.view?.findViewById<View>(R.id.thumbContainer) }.performClick()
        val gallery = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewUserGalleryFragment }
        ReadyApp.runUntil { gallery.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val post = gallery.contentStorage.items.first()
        val more = gallery.requireView().requireViewById<View>(R.id.bottomPanelLayout).requireViewById<View>(R.id.ivMore)

        fun pinRequests() = ReadyApp.backend.requests.filter { it.path.endsWith("content/${post.id}/pinned") }.map { it.method }
        more.performClick()
        ReadyApp.runUntil { ReadyApp.roots(activity).firstNotNullOfOrNull { ReadyApp.find(it, "Pin") } }.performClick()
        assertEquals(listOf("PUT"), ReadyApp.runUntil { pinRequests().takeIf { it.isNotEmpty() } })
        ReadyApp.runUntil { gallery.contentStorage.items.firstOrNull { it.id == post.id && it.is_pinned } }
        more.performClick()
        ReadyApp.runUntil { ReadyApp.roots(activity).firstNotNullOfOrNull { ReadyApp.find(it, "Pin") } }.performClick()
        assertEquals(listOf("PUT", "DELETE"), ReadyApp.runUntil { pinRequests().takeIf { it.size > 1 } })
    }

    /** A frame's layout pass (the run keeps the choreographer paused), in which the tabs' pager makes its pages. */
    private fun layOut(activity: MenuActivity) = activity.window.decorView.run {
        val metrics = resources.displayMetrics
        measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
