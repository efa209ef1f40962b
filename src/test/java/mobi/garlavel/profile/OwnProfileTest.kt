package mobi.garlavel.profile

import android.os.Looper
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.profile.fragments.ProfileGridFragment
import mobi.garlavel.rest.content.GarlaVelFeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A signed-in user's Profile item on the main screen's bar opens her own profile as the backend stand-in serves it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class OwnProfileTest {

    @Test
    fun theProfileItemShowsTheSignedInUsersProfile() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        menu.pause() // the auth screen comes in front, as on a device
        ReadyApp.signIn()
        val activity = menu.resume().get()

        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.PROFILE }.performClick()
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }

        val texts = ReadyApp.runUntil { ReadyApp.texts(profile.requireView()).takeIf { "lena" in it } }
        assertTrue(texts.toString(), "Cats and comics" in texts && "2\nposts" in texts)
        val grid = ReadyApp.runUntil { layOut(activity); profile.childFragmentManager.fragments.filterIsInstance<ProfileGridFragment>().firstOrNull() }
        val posts = ReadyApp.runUntil { (grid.getFeed() as GarlaVelFeed?)?.list?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("c1", "c4"), posts.mapNotNull { it?.id }.sorted())
    }

    /** A frame's layout pass (the run keeps the choreographer paused), in which the tabs' pager makes its pages. */
    private fun layOut(activity: MenuActivity) = activity.window.decorView.run {
        val metrics = resources.displayMetrics
        measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
