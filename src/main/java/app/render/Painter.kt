/*
 * Sealed base for drawables that draw at a size with a paint and an alpha.
 */
package app.render

import app.geometry.BrushSizeSource

sealed class Painter {
    abstract fun draw(size: Long, paint: PaintDelegate, alpha: Float)
    private val defaultSize: Long = BrushSizeSource.unspecified()

    companion object
}
