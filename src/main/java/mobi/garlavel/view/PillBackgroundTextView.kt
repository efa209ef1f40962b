/*
 * Paints a rounded, padded pill behind the visible characters of each laid-out line, then draws
 * the text itself. Padding, corner radius and fill colour are set through chainable with-methods.
 * Each setter ignores an equal value and otherwise invalidates, so a change causes a redraw. The
 * path, bounds and paint are fields reused on every draw.
 */
package mobi.garlavel.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class PillBackgroundTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var extraH = 10f
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    private var extraV = 6f
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    private var cornerRadius = 18f
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    private var fillColor = Color.WHITE
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val pillPath = Path()
    private val pillBounds = RectF()

    init {
        // Font padding is turned off so that line bounds, and so the pills, exclude it.
        includeFontPadding = false
    }

    /**
     * Values are in pixels and each call returns this for chaining, as in withPadding(12f,
     * 4f).withFillColor(c).
     */
    fun withCornerRadius(radiusPx: Float) = apply { cornerRadius = radiusPx }

    fun withPadding(horizontalPx: Float, verticalPx: Float) = apply {
        extraH = horizontalPx
        extraV = verticalPx
    }

    fun withFillColor(color: Int) = apply { fillColor = color }

    override fun onDraw(canvas: Canvas) {
        val layoutNullable = layout
        // Before a layout exists, only the default drawing runs, with no pills.
        if (layoutNullable == null) {
            super.onDraw(canvas)
            return
        }
        val localLayout: Layout = layoutNullable

        fillPaint.color = fillColor

        // Layout coordinates start at the text area, so the bounds are shifted by the total
        // padding into view coordinates.
        val originX = totalPaddingLeft.toFloat()
        val originY = totalPaddingTop.toFloat()

        val lineCount = lineCount
        var i = 0
        while (i < lineCount) {
            val lineStart = localLayout.getLineStart(i)
            // The visible end excludes trailing whitespace, so a line holding only spaces gives
            // start equal to end and gets no pill.
            val lineEnd = localLayout.getLineVisibleEnd(i)
            if (lineStart < lineEnd) {
                pillPath.reset()
                localLayout.getSelectionPath(lineStart, lineEnd, pillPath)

                if (!pillPath.isEmpty) {
                    pillPath.computeBounds(pillBounds, true)
                    pillBounds.offset(originX, originY)
                    // Example: line bounds 0,0,100,40 offset by padding 8,4 become 8,4,108,44,
                    // then grow with extraH 10 and extraV 6 to -2,-2,118,50.
                    pillBounds.left -= extraH
                    pillBounds.top -= extraV
                    pillBounds.right += extraH
                    pillBounds.bottom += extraV
                    canvas.drawRoundRect(pillBounds, cornerRadius, cornerRadius, fillPaint)
                }
            }
            i++
        }
        // Drawing the text last keeps it above the pills.
        super.onDraw(canvas)
    }
}
