package app.framerate

import javax.inject.Inject

/**
 * When a second of frames is worth a sample: only a second that dropped frames is kept, so a smooth
 * session reports nothing.
 */
class FrameRateCriterion @Inject constructor() {

    fun isWorthReporting(droppedFrames: Int): Boolean = droppedFrames > 0
}
