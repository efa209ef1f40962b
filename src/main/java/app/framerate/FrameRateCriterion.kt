package app.framerate

/**
 * When a second of frames is worth a sample: only a second that dropped frames is kept, so a smooth
 * session reports nothing.
 */
class FrameRateCriterion {

    fun isWorthReporting(droppedFrames: Int): Boolean = droppedFrames > 0
}
