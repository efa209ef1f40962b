/*
 * Turns touches on one view into tap, long-press, double-tap and triple-tap callbacks and, when
 * the config enables zoom, pinch zoom. onTouch feeds each event to a scale detector and a gesture
 * detector, both created lazily with the view's context, then to a ZoomHandler that holds the zoom
 * state and also receives every scale callback.
 */
package ui.gesture

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.view.ScaleGestureDetectorCompat
import app.gesture.ExtendedGestureDetector
import app.zoom.ZoomConfig
import ui.window.DecorViewProvider
import zoom.ZoomHandler

class TouchGestureHandler(
    targetContainer: DecorViewProvider,
    private val targetView: View,
    private val config: ZoomConfig,
    private val onTap: () -> Unit,
    private val onLongPress: () -> Unit,
    private val onDoubleTap: () -> Unit,
    private val onTripleTap: () -> Unit,
    onViewStartedZooming: () -> Unit,
    onViewEndedZooming: () -> Unit,
    isZoomCanBePinched: Boolean
) :
    View.OnTouchListener,
    ScaleGestureDetector.OnScaleGestureListener,
    DefaultGestureListener {

    private val zoomHandler: ZoomHandler = ZoomHandler(
        targetContainer = targetContainer,
        view = targetView,
        zoomConfig = config,
        onViewStartedZooming = onViewStartedZooming,
        onViewEndedZooming = onViewEndedZooming,
        lockZoomForGesture = isZoomCanBePinched
    )

    private val scaleDetector by lazy {
        // Quick scale is off so a double tap followed by a drag is not read as a zoom.
        ScaleGestureDetector(targetView.context, this)
            .also { ScaleGestureDetectorCompat.setQuickScaleEnabled(it, false) }
    }

    private val gestureDetector by lazy {
        ExtendedGestureDetector(targetView.context, this)
            .also { it.attachCallbacks() }
    }

    /**
     * Forwards this detector callback to onTripleTap and consumes it.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean{
        onTripleTap()
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean{
        onDoubleTap.invoke()
        return true
    }

    fun resetZoom(){
        zoomHandler.reset()
    }

    override fun onLongPress(e: MotionEvent) {
        onLongPress.invoke()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Touches with three or more fingers are consumed without reaching any detector.
        if (event.pointerCount > 2) return true
        if (config.isZoomEnabled) {
            scaleDetector.onTouchEvent(event)
            // While a pinch is in progress, taps are not detected, so a two-finger zoom fires no
            // tap callbacks.
            if (!scaleDetector.isInProgress) {
                gestureDetector.onTouchEvent(event)
            }
            zoomHandler.onTouch(event)
        } else {
            gestureDetector.onTouchEvent(event)
        }
        // Always true, so the view keeps receiving the rest of each touch sequence.
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        onTap()
        return true
    }

    /**
     * The result tells the detector whether this scale step was handled.
     */
    override fun onScale(detector: ScaleGestureDetector) =
        zoomHandler.onScale(detector.scaleFactor)

    override fun onScaleBegin(detector: ScaleGestureDetector) =
        zoomHandler.onScaleBegin()

    override fun onScaleEnd(detector: ScaleGestureDetector) =
        zoomHandler.onScaleEnd()

    private companion object

}
