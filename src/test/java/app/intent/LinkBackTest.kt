/*
 * For each deep link, backFrom launches MenuActivity on the routed intent, waits for the linked
 * screen, and lets it load for 4 s. It then runs the given back action with the activity as
 * receiver. Afterwards it waits for Featured's view and checks three things: the menu controller's
 * current item, the marked item in the bottom bar, and that the activity is not finishing, so Back
 * with nothing under it must not close the app. The last run clicks the post toolbar's image
 * button in place of the device's Back.
 */
package app.intent

import android.content.Intent
import android.net.Uri
import android.widget.ImageButton
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.explore2.ui.element.tags.fragment.grid.ZenvoRixTagGridFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewMonoGalleryFragment
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.messenger2.ChatScreens
import mobi.garlavel.profile.OtherProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The device's Back (or the post's back arrow) on the screen a link opened, with nothing under it, shows Featured with its bar item marked. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class LinkBackTest {

    @Test
    fun backFromALinkedScreenShowsFeatured() {
        ReadyApp.start()
        // Comment links, which carry both id and cid, open the same post screen as content links.
        mapOf(
            "content?cid=c5" to NewMonoGalleryFragment::class.java, "profile?name=mark" to OtherProfileFragment::class.java,
            "tag?name=cats" to ZenvoRixTagGridFragment::class.java, "comment?id=c1&cid=m1" to NewMonoGalleryFragment::class.java,
        ).forEach { (link, screen) -> backFrom(link, screen) { @Suppress("DEPRECATION") onBackPressed() } }
        // the post's own back arrow goes back as the device's Back does
        backFrom("content?cid=c5", NewMonoGalleryFragment::class.java) {
            // The screen and its toolbar are both asserted non-null. The toolbar's back arrow is
            // taken to be its first ImageButton child.
            val toolbar = ChatScreens.shown<NewMonoGalleryFragment>(this)!!.getToolbar()!!
            (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        }
    }

    /**
     * back takes the activity as receiver, so each caller chooses how Back is triggered on the
     * same activity.
     */
    private fun backFrom(link: String, screen: Class<*>, back: MenuActivity.() -> Unit) {
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://$link")))
        val controller = Robolectric.buildActivity(MenuActivity::class.java, intent).setup()
        val activity = controller.get()
        ReadyApp.runUntil { ChatScreens.shown<Any>(activity)?.takeIf { screen.isInstance(it) } }
        ReadyApp.runFor(4000) // the screen loads what it shows, as a user sees it before Back
        activity.back()

        ReadyApp.runUntil { ChatScreens.shown<NewFeaturedFragment>(activity)?.view }
        // The link is passed as the assertion message, so a failure names the link that caused it.
        assertEquals(link, MenuItem.FEATURED, activity.menuController.currentItem)
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        // Bar items are matched by their tag, which holds their MenuItem. The Featured item must
        // be selected, not merely present.
        assertTrue(link, (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.FEATURED }.isSelected)
        assertFalse(link, activity.isFinishing)
        controller.pause().stop().destroy()
    }
}
