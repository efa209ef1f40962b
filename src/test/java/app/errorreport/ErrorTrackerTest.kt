/*
 * Shows errors through ErrorTracker's REST logger on a bare host activity. It checks what is on
 * screen by reading the texts under the window's decor view. While one SERVER_ERROR snackbar is
 * up, a second one of that type must not appear.
 */
package app.errorreport

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp

/** Request errors reach the screen as snackbars; while an error of a one-at-a-time type is up, another of its type is dropped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ErrorTrackerTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The MaterialComponents theme is set before super.onCreate, so the Material views the
            // logger shows can inflate.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
            super.onCreate(savedInstanceState)
            // An empty FrameLayout gives the snackbar a content view to attach to.
            setContentView(FrameLayout(this))
        }
    }

    @Test
    fun aServerErrorShowsOnTheScreenAndASecondOneIsDroppedWhileTheFirstIsUp() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val logger = ErrorTracker.getRestLogger()

        logger.showSnackbar(host, "Server is busy", ErrorTracker.ErrorType.SERVER_ERROR, 0)
        // Idling the main looper runs the posted work, so the snackbar is in the view tree before
        // its text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Server is busy" in ReadyApp.texts(host.window.decorView))

        logger.showSnackbar(host, "Server is still busy", ErrorTracker.ErrorType.SERVER_ERROR, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = ReadyApp.texts(host.window.decorView)
        // The first message is still shown, so the second, of the same type, is dropped.
        assertTrue("Server is busy" in shown)
        assertFalse("Server is still busy" in shown)
    }
}
