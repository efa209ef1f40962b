package app.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.common.main.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.ReadyApp
import start.StartApp

/**
 * A sharer link whose file the studio cannot import (an empty url) says so and closes the studio's import, its only screen, so the
 * studio is left: the main screen that took the link finishes and the one the user came from is in front again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SharerLinkFailTest {

    @Test
    fun aSharerLinkWithAnEmptyUrlLeavesTheStudio() {
        val main = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        main.pause()

        val link = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://sharer?url=")))).setup()
        main.stop()
        ReadyApp.runUntil { link.get().isFinishing.takeIf { it } }

        assertEquals("This file type is not supported", ShadowToast.getTextOfLatestToast())
        assertFalse(main.get().isFinishing)
    }
}
