/*
 * Seeds the backend content, opens the menu, switches to Collective through its bar item, and taps
 * the view found by the text mark, which pushes a profile over that tab. The first Back must pop
 * the profile and leave the menu controller on COLLECTIVE. The second Back, from the tab's own
 * screen, must reach Featured.
 */
package app.intent

import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.messenger2.ChatScreens
import mobi.garlavel.profile.OtherProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The device's Back on a screen opened over a tab returns to the tab's screen; Back there goes on to Featured. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PushedScreenBackTest {

    @Test
    fun backFromAProfileOpenedInCollectiveReturnsToCollective() {
        // add(remove(0)) moves the first element of the seeded content array to its end, which
        // changes what the feeds list first.
        ReadyApp.seed { getAsJsonArray("content").run { add(remove(0)) } }
        val activity = ChatScreens.openMenu()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.COLLECTIVE }.performClick()
        val collective = ReadyApp.runUntil { ChatScreens.shown<NewCollectiveFragment>(activity) }
        // Waits until the Collective view exists and ReadyApp.find locates mark in it, then clicks
        // the view that was found.
        ReadyApp.runUntil { collective.view?.let { ReadyApp.find(it, "mark") } }.performClick()
        ReadyApp.runUntil { ChatScreens.shown<OtherProfileFragment>(activity) }

        back(activity)
        ReadyApp.runUntil { ChatScreens.shown<NewCollectiveFragment>(activity)?.view }
        assertEquals(MenuItem.COLLECTIVE, activity.menuController.currentItem)
        back(activity)
        ReadyApp.runUntil { ChatScreens.shown<NewFeaturedFragment>(activity) }
    }

    /**
     * Wraps the deprecated onBackPressed, so the suppression sits in one place.
     */
    @Suppress("DEPRECATION")
    private fun back(activity: MenuActivity) = activity.onBackPressed()
}
