/*
 * Drives the app from a first start through sign-in to the profile's grid, taps the tile at
 * adapter position 1, and checks that the gallery replacing the profile in the fragment frame
 * opens on that same post. Each step waits through ReadyApp.runUntil until its block yields a
 * value. The grid steps also call layOut inside the wait, since the paused choreographer otherwise
 * leaves the pager's pages and the grid's rows unmade. The expected post id comes from the grid's
 * adapter before the tap, so it does not depend on the gallery.
 */
package mobi.garlavel.gallery_new

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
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

/** Signed in, the author taps the second tile of her profile's grid: her gallery opens at that post, not the newest. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ProfileTileGalleryTest {

    @Test
    fun theTappedTileOpensItsPost() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        menu.pause() // the auth screen comes in front, as on a device
        ReadyApp.signIn()
        // Resuming after sign-in brings the menu back in front with the user signed in, as
        // returning from the auth screen would.
        val activity = menu.resume().get()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.PROFILE }.performClick()
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }
        val grid = ReadyApp.runUntil { layOut(activity); profile.childFragmentManager.fragments.filterIsInstance<ProfileGridFragment>().firstOrNull() }
        // Position 1 is the second tile. findViewHolderForAdapterPosition gives null until that
        // row is laid out, so a layout pass runs on every try.
        val tile = ReadyApp.runUntil { layOut(activity); grid.recyclerView?.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.thumbContainer) }
        // Read from the adapter's own item at the same position, before the tap changes the
        // screen.
        val tapped = grid.getFeedAdapter().getFeedItem(1).value!!.id
        tile.performClick()

        val gallery = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewUserGalleryFragment }
        // Waiting for position 1, not just for any pager, means a gallery that opened at 0 (the
        // newest) never satisfies this wait.
        ReadyApp.runUntil { gallery.pagerHolder?.takeIf { it.currentPosition == 1 } }
        assertEquals(tapped, gallery.getCurrentContent()?.id)
    }

    /** A frame's layout pass (the run keeps the choreographer paused), in which the tabs' pager makes its pages. */
    private fun layOut(activity: MenuActivity) = activity.window.decorView.run {
        val metrics = resources.displayMetrics
        // EXACTLY specs at the screen's pixel size, from the @Config qualifiers, measure the whole
        // tree even when nothing asked for layout.
        measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
