/*
 * Renders a quoted block covering offsets startOffset to endOffset. It shrinks the text to 90
 * percent and recolours it, reserves a fixed leading margin, draws a tinted icon beside the first
 * line and a rounded stripe down the margin of every line, and pads the block's vertical space.
 * chooseHeight runs once per line while the layout is built and carries state between calls in
 * heightAdjusted, so it depends on lines arriving in order. drawLeadingMargin runs per line at
 * draw time and uses the same endOffset test to find the block's last line.
 */
package spoiler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan
import androidx.core.content.ContextCompat
import app.androidutil.DimensUtils
import com.common.app.MainApplication

class QuoteBlockSpan(
    private val drawableResId: Int,
    private val stripeColor: Int,
    private val quoteTextColor: Int,
    private val startOffset: Int,
    private val endOffset: Int
) : MetricAffectingSpan(), LeadingMarginSpan, LineHeightSpan, QuoteMarker {

    companion object

    /**
     * Excluded from Java serialisation; drawLeadingMargin reloads and tints it whenever it is
     * null.
     */
    @Transient
    private var drawable: Drawable? = null

    private val stripeWidth = DimensUtils.dp(2)
    private val drawableGap = DimensUtils.dp(6)
    private val stripeLeft = DimensUtils.dp(6)
    private val textIndent = DimensUtils.dp(12)
    private val ascentExtra = DimensUtils.dp(12)
    private val drawableTopMargin = DimensUtils.dp(8)
    private val drawableLeftMargin = DimensUtils.dp(2)
    private val descentExtra = DimensUtils.dp(12)
    private val bottomInset = DimensUtils.dp(6)
    /**
     * Set once the first line's ascent is widened; the next call that is not for the first line
     * adds ascentExtra back and clears it.
     */
    private var heightAdjusted = false
    
    // Adds extra space above the first line and below the last line of the block;
    // the ascent added for the first line is taken back on the following line.
    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
        val startsHere = start == startOffset
        // True when the block's last character, endOffset - 1, lies in this line's range [start,
        // end); for example, endOffset 50 and a line covering 40 until 52 gives 40 <= 49 < 52.
        val endsHere = (start <= endOffset - 1) && (endOffset - 1 < end)

        when {
            // A one-line block gets both paddings and still sets the flag, so the following call
            // adds the ascent back.
            startsHere && endsHere -> {
                fm.ascent -= ascentExtra
                fm.top -= ascentExtra
                fm.descent += descentExtra
                fm.bottom += descentExtra
                heightAdjusted = true
                return
            }
            startsHere -> {
                fm.ascent -= ascentExtra
                fm.top -= ascentExtra
                heightAdjusted = true
                return
            }
            endsHere -> {
                fm.descent += descentExtra
                fm.bottom += descentExtra
            }
        }

        // With ascentExtra 30, an ascent of -70 here becomes -40.
        if (heightAdjusted) {
            fm.ascent += ascentExtra
            fm.top += ascentExtra
            heightAdjusted = false
        }
    }
    
    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?) {
        // The paint is shared with the text drawing, so its style and colour are saved here and
        // restored at the end.
        val restoreStyle = p.style
        val restoreColor = p.color

        if (first) {
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(MainApplication.instance, drawableResId)
                drawable?.setTint(stripeColor)
            }
            val current = drawable
            if (current != null) {
                val left = x + drawableLeftMargin
                val rightBound = x + current.intrinsicWidth + drawableLeftMargin
                val topBound = top + drawableTopMargin
                val bottomBound = top + drawableTopMargin + current.intrinsicHeight

                current.setBounds(left, topBound, rightBound, bottomBound)
                current.draw(c)
            }
        }

        // Same last-line test as chooseHeight: the line holds endOffset - 1.
        val endsHere = (start <= endOffset - 1) && (endOffset - 1 < end)

        p.style = Paint.Style.FILL
        p.color = stripeColor

        // On the first line the stripe starts below the icon at drawableTopMargin + icon height +
        // drawableGap; with no drawable it starts drawableTopMargin + drawableGap down.
        val stripeTop = top + when {
            first -> drawableTopMargin + (drawable?.intrinsicHeight ?: 0) + drawableGap
            else -> 0
        }
        val stripeBottom = if (endsHere) (bottom - bottomInset) else bottom
        val stripeLeftEdge = x + stripeLeft
        val stripeRightEdge = stripeLeftEdge + stripeWidth

        // Round the stripe's top corners on the first line and its bottom corners on the last line
        val (topLeftRadius, topRightRadius) = if (first) stripeWidth.toFloat() to stripeWidth.toFloat() else 0f to 0f
        val (bottomLeftRadius, bottomRightRadius) = if (endsHere) stripeWidth.toFloat() to stripeWidth.toFloat() else 0f to 0f

        // Radii are x,y pairs in top-left, top-right, bottom-right, bottom-left order.
        val clipPath = Path().apply {
            addRoundRect(
                RectF(
                    stripeLeftEdge.toFloat(),
                    stripeTop.toFloat(),
                    stripeRightEdge.toFloat(),
                    stripeBottom.toFloat()
                ),
                floatArrayOf(
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
                ),
                Path.Direction.CW
            )
        }

        c.drawPath(clipPath, p)

        p.style = restoreStyle
        p.color = restoreColor
    }

    /**
     * Uses the same 0.9 factor as updateMeasureState, so measured widths match the drawn glyphs;
     * for example, 40 px text is drawn at 36 px.
     */
    override fun updateDrawState(tp: TextPaint) {
        tp.textSize *= 0.9f
        tp.color = quoteTextColor
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.textSize *= 0.9f
    }

    /**
     * The margin is the same for first and later lines: stripeWidth + 2 × drawableGap +
     * textIndent.
     */
    override fun getLeadingMargin(first: Boolean): Int = stripeWidth + drawableGap * 2 + textIndent
}
