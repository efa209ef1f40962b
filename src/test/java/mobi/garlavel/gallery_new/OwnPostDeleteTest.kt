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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * Signed in, the author taps her post in her profile's grid: in her gallery the post's More sheet offers Delete and (with
 * pinned posts on) Pin, not Republish, Report or Block user; Delete, confirmed, deletes it at the stand-in, and her
 * profile then counts one post less.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class OwnPostDeleteTest {

    @Test
    fun theAuthorDeletesHerPostFromItsMoreSheet() {
        ReadyApp.seed {
            getAsJsonObject("settings").getAsJsonArray("features").add(JsonParser.parseString("""{"id": "pinned_memes_android", "enabled": true}"""))
        }
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        menu.pause() // the auth screen comes in front, as on a device
        ReadyApp.signIn()
        val activity = menu.resume().get()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        val profileItem = (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.PROFILE }
        profileItem.performClick()
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }
        ReadyApp.runUntil { ReadyApp.texts(profile.requireView()).takeIf { "2\nposts" in it } }
        val grid = ReadyApp.runUntil { layOut(activity); profile.childFragmentManager.fragments.filterIsInstance<ProfileGridFragment>().firstOrNull() }
        ReadyApp.runUntil { layOut(activity); grid.view?.findViewById<View>(R.id.thumbContainer) }.performClick()

        val gallery = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewUserGalleryFragment }
        ReadyApp.runUntil { gallery.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val post = gallery.contentStorage.items.first()
        gallery.requireView().requireViewById<View>(R.id.bottomPanelLayout).requireViewById<View>(R.id.ivMore).performClick()
        val sheet = ReadyApp.runUntil { ReadyApp.roots(activity).firstOrNull { ReadyApp.find(it, "Delete") != null } }
        val actions = ReadyApp.texts(sheet)
        assertTrue(actions.toString(), "Pin" in actions && listOf("Republish", "Report", "Block user").none { it in actions })
        ReadyApp.find(sheet, "Delete")!!.performClick()
        ReadyApp.runUntil { ReadyApp.roots(activity).firstNotNullOfOrNull { ReadyApp.find(it, "Yes") } }.performClick()
        ReadyApp.runUntil { ReadyApp.backend.requests.firstOrNull { it.method == "DELETE" && it.path.endsWith("content/${post.id}") } }

        profileItem.performClick()
        val shown = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }
        ReadyApp.runUntil { ReadyApp.texts(shown.requireView()).takeIf { "1\npost" in it } }
    }

    /** A frame's layout pass (the run keeps the choreographer paused), in which the tabs' pager makes its pages. */
    private fun layOut(activity: MenuActivity) = activity.window.decorView.run {
        val metrics = resources.displayMetrics
        measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
