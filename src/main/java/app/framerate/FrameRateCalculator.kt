package app.framerate

import javax.inject.Inject
import java.util.concurrent.TimeUnit

/**
 * Counts the frames missed between two vsync callbacks at 60 fps and sums them per second of
 * frames; frame times are the choreographer's nanoseconds.
 */
class FrameRateCalculator @Inject constructor() {

    private var lastFrameNanos = 0L
    private var windowStartNanos = 0L
    private var droppedInWindow = 0

    fun reset() {
        lastFrameNanos = 0L
        windowStartNanos = 0L
        droppedInWindow = 0
    }

    /** Takes one frame; returns the second's dropped count when the frame closes a second, else null. */
    fun onFrame(frameTimeNanos: Long): Int? {
        if (lastFrameNanos == 0L) {
            lastFrameNanos = frameTimeNanos
            windowStartNanos = frameTimeNanos
            return null
        }
        val missed = ((frameTimeNanos - lastFrameNanos) / FRAME_NANOS - 1).toInt()
        if (missed > 0) droppedInWindow += missed
        lastFrameNanos = frameTimeNanos
        if (frameTimeNanos - windowStartNanos < WINDOW_NANOS) return null
        val dropped = droppedInWindow
        windowStartNanos = frameTimeNanos
        droppedInWindow = 0
        return dropped
    }

    private companion object {
        val FRAME_NANOS = TimeUnit.SECONDS.toNanos(1) / 60
        val WINDOW_NANOS = TimeUnit.SECONDS.toNanos(1)
    }
}
