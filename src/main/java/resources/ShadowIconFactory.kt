/*
 * Adds two ResourceProvider extensions: one tints a drawable, the other renders it to a bitmap,
 * lays a blurred translucent-black copy of its shape offset downward, and draws the icon on top,
 * tinted when a color id is given.
 */
package resources

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.toBitmap

object ShadowIconFactory {
    /**
     * Black at alpha 75 of 255, about 29% opaque, built once on first use.
     */
    private val shadowColor: Int by lazy { Color.argb(75, 0, 0, 0) }

    /**
     * Returns null when getDrawable yields null. The result is 8 px wider and
     * taller than the icon, so a 24x24 icon gives 32x32.
     */
    fun ResourceProvider.createShadowBitmap(
        drawableResId: Int,
        tintColorResId: Int?
    ): Bitmap? =
        getDrawable(drawableResId)
            ?.toBitmap()
            ?.let { source ->
                val paint = tintColorResId?.let {
                    Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        // SRC_IN keeps each pixel's alpha and replaces its color with the tint, so
                        // the icon becomes one flat color.
                        colorFilter = PorterDuffColorFilter(
                            this@createShadowBitmap.getColor(it),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }
                // Alpha-only copy of the icon, so the shadow takes the icon's shape and gets its
                // color from shadowPaint.
                val shadow = source.extractAlpha()
                val result = Bitmap.createBitmap(
                    source.width + 8,
                    source.height + 8,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(result)
                // Shadow is drawn first and the icon over it: for a 24x24 icon the image covers
                // 4..28 on both axes and the shadow x 4..28, y 8..32, so 4 px of shadow show below
                // the icon.
                val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = shadowColor
                    maskFilter = BlurMaskFilter(4f, BlurMaskFilter.Blur.NORMAL)
                }
                // Draw shadow
                canvas.drawBitmap(shadow, 4f, 8f, shadowPaint)
                // Draw image
                canvas.drawBitmap(source, 4f, 4f, paint)
                shadow.recycle()
                result
            }

    fun ResourceProvider.tintDrawable(
        drawableResId: Int,
        tintColorResId: Int
    ): Drawable? = getDrawable(drawableResId)
        ?.also {
            // Same SRC_IN tint as the optional paint in createShadowBitmap.
            it.colorFilter = PorterDuffColorFilter(
                getColor(tintColorResId),
                PorterDuff.Mode.SRC_IN
            )
        }
}
