package gallerycontrol

import positions.PositionLimits

/**
 * Keeps a gallery's adapter in step with the reader's position (trimming pages far behind) across
 * the gallery's start, pause and stop; [getPositionLimits] is what it saves and
 * [setPositionLimits] what it restores.
 */
interface AdapterController {
    fun init()
    fun start()
    fun pause()
    fun reset()
    fun stop()
    fun setPositionLimits(positionLimits: PositionLimits)
    fun getPositionLimits(): PositionLimits
    fun setPosition(position: Int)
}
