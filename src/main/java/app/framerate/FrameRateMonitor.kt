package app.framerate

import android.view.Choreographer
import system.watch.EventBuffer
import system.watch.SystemInfoModule

/**
 * Follows the main thread's frames while the app is in front and reports the dropped frames of each
 * second that had any on stop. Started and stopped on the main thread, as the choreographer is.
 */
class FrameRateMonitor(
    private val droppedFrames: EventBuffer<Int>,
    private val criterion: FrameRateCriterion,
    private val logger: FrameRateLogger,
    private val calculator: FrameRateCalculator,
) : SystemInfoModule {

    private var running = false

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!running) return
            calculator.onFrame(frameTimeNanos)
                ?.takeIf(criterion::isWorthReporting)
                ?.let(droppedFrames::add)
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    override fun start() {
        if (running) return
        running = true
        calculator.reset()
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    override fun stop() {
        if (!running) return
        running = false
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        if (droppedFrames.getItems().isNotEmpty()) logger.logDroppedFrames(droppedFrames.getItems())
        droppedFrames.clear()
    }
}
