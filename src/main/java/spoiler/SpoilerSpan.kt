/*
 * Hides the text between start and end until tapped. While hidden, the text is painted transparent
 * and drawBackground covers each character with twinkling dots whose alpha advances on every draw;
 * once revealed, each character gets a solid box and revealedTextColor. setTextView must be called
 * first: drawBackground draws nothing without a bound view and its layout, and frames come from
 * SpoilerAnimator, which the span joins while hidden and leaves when revealed.
 */
package spoiler

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.LineBackgroundSpan
import android.view.View
import android.widget.TextView
import java.util.Random
import kotlin.math.max
import kotlin.math.min

class SpoilerSpan(
    val start: Int,
    val end: Int,
    private var revealed: Boolean = false,
    private val backgroundColor: Int,
    private val starColor: Int,
    private val revealedTextColor: Int
): CharacterStyle(), LineBackgroundSpan, LinkSpan, View.OnClickListener {

    companion object

    private var boundTextView: TextView? = null
    /**
     * Prevents registering or unregistering with SpoilerAnimator twice.
     */
    private var registered = false

    fun isRevealed(): Boolean = revealed

    private val starSpeed = 0.1f
    /**
     * Dot lists are keyed by absolute character offset and created on first draw, so dot positions
     * stay fixed across frames.
     */
    private val starsByIndex: MutableMap<Int, List<Star>> = mutableMapOf()
    private val random = Random()

    private fun ensureStars(charIndex: Int) {
        if (starsByIndex.containsKey(charIndex)) return
        // Thirty dots per character, each with a random position given as fractions of the
        // character box, a random starting alpha and a random fade direction.
        val starsPer = 30 
        starsByIndex[charIndex] = List(starsPer) {
            Star(
                xRatio = random.nextFloat(),
                yRatio = random.nextFloat(),
                alpha = random.nextFloat(),
                direction = if (random.nextBoolean()) 1 else -1
            )
        }
    }

    data class Star(
        val xRatio: Float,
        val yRatio: Float,
        var alpha: Float,
        var direction: Int
    )

    /**
     * Returns the overlap of each QuoteBlockSpan with this span's range; for example, this span at
     * 10..30 and a quote at 20..40 give 20 until 30, and quotes that do not overlap are dropped.
     */
    private fun findSpoilerRanges(spanned: Spanned?): List<IntRange> {
        if (spanned == null) return emptyList()

        return spanned
            .getSpans(start, end, QuoteBlockSpan::class.java)
            .map { span ->
                val spanStart = spanned.getSpanStart(span)
                val spanEnd = spanned.getSpanEnd(span)

                val sliceStart = max(spanStart, start)
                val sliceEnd = min(spanEnd, end)

                if (sliceStart < sliceEnd) sliceStart until sliceEnd else null
            }
            .filterNotNull()
    }
    
    override fun drawBackground(canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, lineStart: Int, lineEnd: Int, lineNumber: Int) {
        val tv = boundTextView ?: return
        val layout = tv.layout ?: return
        
        val sliceStart = max(start, lineStart)
        val sliceEnd = min(end, lineEnd)

        // Skips lines that share no characters with the span, or where the overlap starts at or
        // past the end of the text.
        if (sliceStart >= sliceEnd || sliceStart >= text.length || sliceStart > text.length) return

        val lineBaseline = layout.getLineBaseline(lineNumber)

        val textAscent = paint.ascent()
        val textDescent = paint.descent()

        // Characters inside a quote block are drawn with a smaller text size
        val spoilerRanges = findSpoilerRanges(text as? Spanned)

        if (revealed) {
            val fillPaint = Paint(paint).apply {
                color = backgroundColor
                style = Paint.Style.FILL
            }

            for (charIndex in sliceStart until sliceEnd) {
                val inSpoiler = spoilerRanges.any {
                    charIndex in it
                }

                val startX = layout.getPrimaryHorizontal(charIndex)
                val endX = layout.getPrimaryHorizontal(charIndex + 1)

                // Characters whose following offset lies to the left are skipped.
                if (startX > endX) continue

                // 0.9 matches QuoteBlockSpan's text scale; with ascent -40 and baseline 100, the
                // box top is 64 inside a quote and 60 outside.
                val heightFactor = if (inSpoiler) 0.9f else 1f

                val top = lineBaseline + textAscent * heightFactor
                val bottom = lineBaseline + textDescent * heightFactor

                canvas.drawRect(
                    startX,
                    top,
                    endX,
                    bottom,
                    fillPaint
                )
            }
            return
        }

        val starPaint = Paint(paint).apply {
            color = starColor
        }

        for (charIndex in sliceStart until sliceEnd) {
            ensureStars(charIndex)

            val startX = layout.getPrimaryHorizontal(charIndex)
            val endX = layout.getPrimaryHorizontal(charIndex + 1)

            // The width is at least 2 px, so zero-width characters still spread their dots.
            val charWidth = (endX - startX).coerceAtLeast(2f)

            val stars = starsByIndex[charIndex] ?: continue

            for (star in stars) {
                // Fade each star in and out, reversing at full and zero alpha
                star.alpha += starSpeed * star.direction

                // For example, 0.95 rising becomes 1.05, is clamped to 1 and reversed; a full fade
                // from 1 to 0 takes ten calls.
                if (star.alpha >= 1f) {
                    star.alpha = 1f
                    star.direction = -1
                } else if (star.alpha <= 0f) {
                    star.alpha = 0f
                    star.direction = 1
                }

                val inSpoiler = spoilerRanges.any {
                    charIndex in it
                }

                val heightFactor = if (inSpoiler) 0.9f else 1f

                val top = lineBaseline + textAscent * heightFactor
                val bottom = lineBaseline + textDescent * heightFactor
                val height = bottom - top

                val baseX = startX + star.xRatio * charWidth
                val baseY = top + star.yRatio * height

                // An alpha of 0.5 maps to 127.
                starPaint.alpha = (star.alpha * 255).toInt().coerceIn(0, 255)

                canvas.drawCircle(baseX, baseY, 1.5f, starPaint)
            }
        }
    }

    /**
     * Registration with SpoilerAnimator uses whichever view is bound when startAnimating runs.
     */
    fun setTextView(view: TextView?) {
        boundTextView = view
        if (!revealed && view != null) {
            startAnimating()
        }
    }

    fun startAnimating() {
        if (!registered) {
            registered = true
            boundTextView?.let { SpoilerAnimator.registerSpan(this, it) }
        }
    }

    fun stopAnimating() {
        if (registered) {
            registered = false
            boundTextView?.let { SpoilerAnimator.unregisterSpan(this, it) }
        }
    }

    /**
     * Revealing stops the repaint loop and hiding restarts it; the invalidate redraws the text
     * with the new paint colours.
     */
    override fun onClick(widget: View) {
        revealed = !revealed
        if (revealed) {
            stopAnimating()
        } else {
            startAnimating()
        }
        widget.invalidate()
    }

    /**
     * Hidden text is fully transparent, so only the dots show; the highlight is cleared in both
     * states because the revealed box comes from drawBackground.
     */
    override fun updateDrawState(tp: TextPaint) {
        if (revealed) {
            tp.color = revealedTextColor
            tp.bgColor = Color.TRANSPARENT
        } else {
            tp.color = Color.TRANSPARENT
            tp.bgColor = Color.TRANSPARENT
        }
    }
}
