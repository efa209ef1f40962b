/*
 * Feeds hand-made touch events straight to TouchGestureHandler.onTouch. It then advances the
 * paused main looper past the system double-tap timeout, so that delayed callbacks settle before
 * the recorded gestures are checked. Each callback adds its own word to taps.
 */
package ui.gesture

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import app.zoom.ZoomConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.window.DecorViewProvider
import java.time.Duration

/** A tap on a feed item is told apart from a double tap once the double-tap time has passed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TouchGestureHandlerTest {
    private val view = View(RuntimeEnvironment.getApplication())
    private val taps = mutableListOf<String>()

    private val handler = TouchGestureHandler(
        targetContainer = object : DecorViewProvider {
            // No root view is given, and zoom is switched off in the config below.
            override val rootView: ViewGroup? = null
        },
        targetView = view,
        config = object : ZoomConfig {
            override val maxZoomValue = 3f
            override val endInterpolator: Interpolator = LinearInterpolator()
            override val isZoomEnabled = false
        },
        onTap = { taps += "tap" },
        onLongPress = { taps += "long" },
        onDoubleTap = { taps += "double" },
        onTripleTap = { taps += "triple" },
        onViewStartedZooming = {},
        onViewEndedZooming = {},
        isZoomCanBePinched = true,
    )

    private fun tapAt(time: Long) {
        // A down and an up at the same point, 10 ms apart; the last argument is the meta state.
        handler.onTouch(view, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        handler.onTouch(view, MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /**
     * Adds 50 ms to the double-tap timeout, so a pending single-tap confirmation has been posted
     * and run before the check.
     */
    private fun waitForDoubleTapTimeout() =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50L))

    @Test
    fun singleTapIsConfirmedAfterTheDoubleTapTime() {
        tapAt(SystemClock.uptimeMillis())
        waitForDoubleTapTimeout()

        assertEquals(listOf("tap"), taps)
    }

    @Test
    fun twoQuickTapsAreOneDoubleTap() {
        val now = SystemClock.uptimeMillis()
        tapAt(now)
        // The second tap starts 60 ms after the first, well within the double-tap timeout, so the
        // pair gives one double tap and no single tap.
        tapAt(now + 60)
        waitForDoubleTapTimeout()

        assertEquals(listOf("double"), taps)
    }
}
