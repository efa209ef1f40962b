package com.common.main

import android.view.View
import android.view.ViewGroup
import co.briroto.x.R
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The main screen's banner: the stand-in's app settings turn the in-house banner waterfall on, so the banner
 * slot runs the mediated controller, whose banner walks the configured waterfall and shows the ad that fills in
 * the activity's ad frame. The waterfall's first unit names no fill, so the ad shown is the next entry's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class MainBannerTest {

    @Test
    fun showsTheBannerTheWaterfallFillsInTheAdFrame() {
        ReadyApp.start()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val frame = activity.requireViewById<ViewGroup>(R.id.adFrame)

        val banner = ReadyApp.runUntil { shown(frame) }

        assertEquals("main_banner", banner.adUnitId)
        assertTrue(ReadyApp.texts(frame).any { it.startsWith("ironSource LevelPlay banner") })

        // The screen's parts steer that one banner slot: the menu's Premium hides it
        activity.menuController.openMenuItem(MenuItem.PREMIUM)
        assertEquals(View.GONE, frame.visibility)
    }

    /** The network's banner view on screen under [view]: it and each of its parents visible. */
    private fun shown(view: View): LevelPlayBannerAdView? = when {
        view.visibility != View.VISIBLE -> null
        view is LevelPlayBannerAdView && view.childCount > 0 -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it)) }
        else -> null
    }
}
