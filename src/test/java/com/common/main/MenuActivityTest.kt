/*
 * Checks the main screen right after the app starts. It builds MenuActivity and drains the main
 * looper. It then compares the nav bar's children with the unread-count provider's visible items,
 * and checks that only the featured entry is selected, the menu controller agrees, and the
 * fragment frame holds the featured feed.
 */
package com.common.main

import android.os.Looper
import android.widget.LinearLayout
import app.fragment.injection.Injector
import co.briroto.x.R
import mobi.garlavel.gallery_new.NewFeaturedFragment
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

/** The main screen as the splash hands over to it: the menu's bar with the items the filter lets through, the first tab open. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class MenuActivityTest {

    @Test
    fun opensWithTheMenuItemsAndTheFirstTab() {
        ReadyApp.start()

        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // Idling runs the work that setup posted to the main looper, so the bar's children and the
        // fragment frame exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        val entries = (0 until bar.childCount).map { bar.getChildAt(it) }
        // Each bar child's tag is its MenuItem, so the tags in child order must equal
        // getVisibleItems in the same order; an extra, missing or reordered item fails.
        assertEquals(Injector.getAppComponent().unreadCountProvider.getVisibleItems(), entries.map { it.tag })
        // The filter yields exactly FEATURED only when one entry is selected; a second selected
        // entry also fails.
        assertEquals(listOf(MenuItem.FEATURED), entries.filter { it.isSelected }.map { it.tag })
        assertEquals(MenuItem.FEATURED, activity.menuController.currentItem)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) is NewFeaturedFragment)
    }
}
