/*
 * Draws a quote marker in the leading margin: a tinted icon at the top of a paragraph's first line
 * and a solid stripe beside every line, and recolours the quoted text without changing its size.
 * Unlike QuoteBlockSpan it adds no line padding. Each stripe runs stripeBottomExtent below its
 * line's bottom, so stripes on consecutive lines overlap and join into one bar.
 */
package spoiler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.LeadingMarginSpan
import androidx.core.content.ContextCompat
import app.androidutil.DimensUtils
import com.common.app.MainApplication

class QuoteMarginSpan(private val drawableResId: Int, private val stripeColor: Int, private val quoteTextColor: Int) : CharacterStyle(), LeadingMarginSpan, QuoteMarker {

    @Transient
    private var drawable: Drawable? = null

    private val stripeWidth = DimensUtils.dp(2)
    private val drawableGap = DimensUtils.dp(6)
    private val stripeBottomExtent = DimensUtils.dp(2)
    private val stripeLeft = DimensUtils.dp(6)
    private val leadingIndent = DimensUtils.dp(12)
    
    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?) {
        // The paint is shared with text drawing, so its style and colour are restored after the
        // stripe is drawn.
        val oldStyle = p.style
        val oldColor = p.color

        // The icon is loaded lazily, tinted once with stripeColor, and drawn at its intrinsic size
        // with its top-left corner at x and the line top.
        if (first) {
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(MainApplication.instance, drawableResId)
                drawable?.setTint(stripeColor)
            }
            val current = drawable
            if (current != null) {
                val left = x
                val rightBound = left + current.intrinsicWidth
                val top = top
                val bottomExtent = top + current.intrinsicHeight

                current.setBounds(left, top, rightBound, bottomExtent)
                current.draw(c)
            }
        }

        p.style = Paint.Style.FILL
        p.color = stripeColor

        // On the first line the stripe starts below the drawable
        val stripeTop = top + when {
            first -> (drawable?.intrinsicHeight ?: 0) + drawableGap
            else -> 0
        }
        // dir is the paragraph direction, +1 or -1, so for right-to-left text the stripe offset
        // and width extend leftward from x.
        val stripeLeftEdge = x + dir * stripeLeft
        val stripeRightEdge = stripeLeftEdge + dir * stripeWidth
        val stripeBottom = when {
            else -> bottom + stripeBottomExtent
        }.toFloat()
        c.drawRect(
            stripeLeftEdge.toFloat(),
            stripeTop.toFloat(),
            stripeRightEdge.toFloat(),
            stripeBottom,
            p
        )

        p.style = oldStyle
        p.color = oldColor
    }

    /**
     * The margin is the same for every line: stripeWidth + 2 × drawableGap + leadingIndent.
     */
    override fun getLeadingMargin(first: Boolean): Int = stripeWidth + drawableGap * 2 + leadingIndent

    override fun updateDrawState(tp: TextPaint?) {
        tp?.color = quoteTextColor
    }
}
