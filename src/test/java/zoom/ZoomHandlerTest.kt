/*
 * Checks ZoomHandler under Robolectric on a plain view that sits inside two frame layouts. A pinch
 * scales the view up to the config's maximum of 3 and turns off its container's clipping. reset
 * restores both and fires the started and ended callbacks, in that order. Moving two fingers
 * shifts the view, and with the lock flag false nothing zooms and no callback fires.
 */
package zoom

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.zoom.ZoomConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.window.DecorViewProvider

/** A pinch zooms a feed view in place up to the config's maximum; lifting the fingers puts it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZoomHandlerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val view = View(context)
    private val container = FrameLayout(context).apply { addView(view) }
    private val root = FrameLayout(context).apply { addView(container) }
    /**
     * Records callback names in firing order, so the first test can check both that each fired and
     * their sequence.
     */
    private val events = mutableListOf<String>()

    private val config = object : ZoomConfig {
        override val maxZoomValue = 3f
        override val endInterpolator: Interpolator = LinearInterpolator()
        override val isZoomEnabled = true
    }

    /**
     * pinchAllowed is passed as lockZoomForGesture; the last test shows that false makes
     * onScaleBegin and onScale return false and leaves the view untouched.
     */
    private fun handler(pinchAllowed: Boolean = true) = ZoomHandler(
        targetContainer = object : DecorViewProvider {
            override val rootView: ViewGroup = root
        },
        view = view,
        zoomConfig = config,
        onViewStartedZooming = { events += "started" },
        onViewEndedZooming = { events += "ended" },
        lockZoomForGesture = pinchAllowed,
    )

    @Test
    fun pinchZoomsUpToTheMaximumAndResetPutsTheViewBack() {
        val zoom = handler()

        assertTrue(zoom.onScaleBegin())
        zoom.onScale(2f)
        assertEquals(2f, view.scaleX, 0f)
        // A second factor of 2 would give 4, so the 3 read here is the config's maxZoomValue
        // capping it.
        zoom.onScale(2f)
        assertEquals(3f, view.scaleY, 0f)
        // The zoomed view draws over its parents while it zooms.
        assertFalse(container.clipChildren)

        zoom.reset()

        assertEquals(1f, view.scaleX, 0f)
        assertTrue(container.clipChildren)
        assertEquals(listOf("started", "ended"), events)
    }

    @Test
    fun twoFingersMoveTheZoomedView() {
        val zoom = handler()
        zoom.onScaleBegin()
        // The second finger goes down at index 1, packed into the action by the pointer-index
        // shift, with no offset, so the midpoint starts at x 30.
        zoom.onTouch(twoFingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0f))
        // Both fingers move 30 px right, taking the midpoint from 30 to 60; the view follows by
        // that difference.
        zoom.onTouch(twoFingers(MotionEvent.ACTION_MOVE, 30f))

        assertEquals(30f, view.translationX, 0f)
    }

    @Test
    fun noZoomWhereThePinchIsNotAllowed() {
        val zoom = handler(pinchAllowed = false)

        assertFalse(zoom.onScaleBegin())
        assertFalse(zoom.onScale(2f))
        assertEquals(1f, view.scaleX, 0f)
        assertTrue(events.isEmpty())
    }

    private fun twoFingers(action: Int, shift: Float): MotionEvent {
        val ids = arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 })
        val coords = arrayOf(
            MotionEvent.PointerCoords().apply { x = 10f + shift; y = 10f },
            MotionEvent.PointerCoords().apply { x = 50f + shift; y = 10f },
        )
        val now = SystemClock.uptimeMillis()
        // Builds a two-pointer event at the current time, with precision 1 and all flag, meta and
        // edge fields 0.
        return MotionEvent.obtain(now, now, action, 2, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }
}
