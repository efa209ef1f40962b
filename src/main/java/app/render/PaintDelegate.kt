/*
 * Abstracts a drawing paint as getter and setter pairs, plus getNativePaint for the platform Paint
 * itself. Enum-like settings such as cap, join, style, blend mode and filter quality travel as Int
 * codes and color as a Long. Shader, path effect and color filter may be null.
 */
package app.render

import android.graphics.Paint
import android.graphics.Shader

interface PaintDelegate {
    fun setAlpha(alpha: Float)
    fun getAlpha(): Float
    fun getColor(): Long
    fun setStrokeCap(strokeCap: Int)
    fun setStrokeJoin(strokeJoin: Int)
    fun setColorFilter(colorFilter: ColorFilter2?)
    fun getStrokeCap(): Int
    fun getStrokeWidth(): Float
    fun setBlendMode(blendMode: Int)
    fun setColor(color: Long)
    fun getBlendMode(): Int
    fun getStrokeMiterLimit(): Float
    fun getNativePaint(): Paint
    fun getShader(): Shader?
    fun setStrokeWidth(strokeWidth: Float)
    fun setFilterQuality(filterQuality: Int)
    fun setStrokeMiterLimit(miter: Float)
    fun setStyle(style: Int)
    fun getPathEffect(): PathEffect?
    fun setPathEffect(pathEffect: PathEffect?)
    fun getColorFilter(): ColorFilter2?
    fun getStyle(): Int
    fun setShader(shader: Shader?)
    fun getFilterQuality(): Int
}
