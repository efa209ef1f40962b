/*
 * Draws a horizontal row of dotsCount gray circles and measures itself to fit them exactly. The
 * radius and spacing are converted from dp once. onMeasure and onDraw share them, so the measured
 * width and the drawn dots stay in step. Setting a new count triggers a relayout and a redraw.
 */
package mobi.garlavel.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of small dots before a reply in the levels comment list, one dot a level of depth, so
 * the thread's nesting shows without indenting the text.
 */
class DotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val radius = DOT_RADIUS_DP * resources.displayMetrics.density
    private val step = DOT_STEP_DP * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }

    var dotsCount: Int = 0
        set(value) {
            // Setting the same count again does nothing, so rebinding a row with an unchanged
            // depth causes no layout pass.
            if (field == value) return
            field = value
            requestLayout()
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With density 2 (radius 4px, step 16px), three dots give 2×16 + 8 = 40px; zero dots leave
        // only the padding. The height is always one dot's diameter plus padding.
        val width = if (dotsCount > 0) ((dotsCount - 1) * step + 2 * radius).toInt() else 0
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * radius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Dots are centred vertically in the height the parent gave; the i-th centre lies at
        // paddingLeft + radius + i·step.
        val cy = height / 2f
        for (i in 0 until dotsCount) {
            canvas.drawCircle(paddingLeft + radius + i * step, cy, radius, paint)
        }
    }

    private companion object {
        const val DOT_RADIUS_DP = 2f
        const val DOT_STEP_DP = 8f
    }
}
