/*
 * Draws a tab indicator as a filled bar, indicatorHeight pixels tall, along the bottom of its
 * bounds. The bar is centred and extends extraWidth past each side. Alpha and colour filter go to
 * the single shared paint.
 */
package app.paywall.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

class TabIndicatorDrawable(
    private val indicatorHeight: Int,
    @ColorInt private val indicatorColor: Int,
    private val extraWidth: Int
) : Drawable() {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = indicatorColor
        style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        bounds.run {
            val centerX = centerX()
            // Example: bounds 100..200 with extraWidth 10 give centre 150 and half-width 50, so
            // the bar spans 90..210.
            val leftBound = centerX - width() / 2 - extraWidth
            val rightBound = centerX + width() / 2 + extraWidth
            val bottom = bottom
            canvas.drawRect(
                leftBound.toFloat(),
                (bottom - indicatorHeight).toFloat(),
                rightBound.toFloat(),
                bottom.toFloat(),
                paint
            )
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent, since the bar leaves most of the bounds uncovered and its alpha can
     * change.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
