/*
 * Taps the collective entry of the main screen's nav bar and checks that three results agree: the
 * menu controller's current item becomes COLLECTIVE, the tapped view is selected, and the fragment
 * frame now holds ProfileStubFragment.
 */
package com.common.main

import android.os.Looper
import android.widget.LinearLayout
import co.briroto.x.R
import mobi.garlavel.profile.ProfileStubFragment
import mobi.garlavel.menu.MenuItem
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

/** A tap on an item of the main screen's bar opens that item's screen, and the bar marks it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class MenuNavBarTest {

    @Test
    fun aTappedItemOpensItsScreen() {
        ReadyApp.start()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        // first throws NoSuchElementException if no child carries the COLLECTIVE tag, so the test
        // fails here when the bar leaves that item out.
        val collective = (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.COLLECTIVE }
        collective.performClick()
        // Idling lets any work the click posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(MenuItem.COLLECTIVE, activity.menuController.currentItem)
        assertTrue(collective.isSelected)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) is ProfileStubFragment)
    }
}
