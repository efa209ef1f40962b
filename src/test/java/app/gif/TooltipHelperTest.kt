/*
 * Starts a small AppCompat activity holding one button and shows a tooltip anchored on that button
 * through TooltipHelper.showTextAt. It then runs the main looper and looks the text up under the
 * window's decor view.
 */
package app.gif

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp

/** A tooltip anchored on a button reaches the screen through the app's REST logger. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TooltipHelperTest {

    class Host : AppCompatActivity() {
        lateinit var button: Button

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that it applies to the views this activity
            // creates.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
            super.onCreate(savedInstanceState)
            button = Button(this)
            setContentView(FrameLayout(this).apply { addView(button) })
        }
    }

    @Test
    fun anAnchoredTooltipShowsOnTheActivity() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()

        TooltipHelper().showTextAt(host, "Saved to your gallery", anchor = host.button)
        // Idling the main looper runs any work the helper posted before the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue("Saved to your gallery" in ReadyApp.texts(host.window.decorView))
    }
}
