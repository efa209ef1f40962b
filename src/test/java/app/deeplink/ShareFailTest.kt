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
import java.io.File

/**
 * A file shared to the app (ACTION_SEND) whose type the studio's import refuses says so and closes the import, the studio's only
 * screen: the main screen the share started finishes and the one under it is in front again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ShareFailTest {

    @Test
    fun aSharedFileOfAnUnsupportedTypeLeavesTheStudio() {
        val main = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        main.pause()

        val text = File.createTempFile("shared", ".txt").apply { writeText("not a picture") }
        val share = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(text))
        val shared = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(share)).setup()
        main.stop()
        ReadyApp.runUntil { shared.get().isFinishing.takeIf { it } }

        assertEquals("This file type is not supported", ShadowToast.getTextOfLatestToast())
        assertFalse(main.get().isFinishing)
    }
}
