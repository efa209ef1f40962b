/*
 * Shows a countdown of a given number of seconds as a filled circle with a shrinking arc and the
 * whole seconds left, then a cross once time runs out. startTimer resets the shared state and runs
 * a CountDownTimer whose callbacks update remainingSec, sweepAngle and the two flags, each
 * followed by invalidate so onDraw repaints from those fields. Clicks reach
 * onTimerFinishedClickListener only after the timer has finished.
 */
package co.telralio.interstitial.back.fill.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.ceil
import kotlin.math.min
import mobi.garlavel.designsystem.R

class CountdownProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.j)
        style = Paint.Style.STROKE
        strokeWidth = dpToPx(2f)
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.k)
        style = Paint.Style.FILL
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.q)
        textSize = spToPx(14f)
        textAlign = Paint.Align.CENTER
    }

    private val crossPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.q)
        strokeWidth = dpToPx(2f)
        strokeCap = Paint.Cap.ROUND
    }

    private var timer: CountDownTimer? = null
    private var totalSec = 5L
    private var remainingSec = totalSec
    /**
     * Arc length in degrees: 360 is a full ring at the start and 0 when the timer ends.
     */
    private var sweepAngle = 360f

    var isFinished: Boolean = false
        private set

    var isTimerRunning: Boolean = false
        private set

    var onTimerFinishedClickListener: (() -> Unit)? = null

    init {
        setWillNotDraw(false) // чтобы onDraw вызывался
        setOnClickListener {
            // Clicks while the countdown is running are ignored.
            if (isFinished) {
                onTimerFinishedClickListener?.invoke()
            }
        }
    }

    fun startTimer(timeSec: Long) {
        // Cancelling the previous timer keeps two timers from writing the same fields when
        // startTimer is called again.
        timer?.cancel()
        totalSec = timeSec
        remainingSec = totalSec
        sweepAngle = 360f
        isFinished = false
        isTimerRunning = true
        invalidate()

        timer = object : CountDownTimer(totalSec * 1000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounding up keeps the label from showing 0 early, e.g. 4300 ms left gives 4.3
                // and shows 5, and 50 ms left still shows 1.
                remainingSec = ceil(millisUntilFinished / 1000f).toLong()
                // The arc shrinks in proportion to the time left, e.g. with 5 s total and 2500 ms
                // left it is 360 * 2500 / 5000 = 180 degrees.
                sweepAngle = 360f * millisUntilFinished / (totalSec * 1000)
                invalidate()
            }

            override fun onFinish() {
                remainingSec = 0
                sweepAngle = 0f
                isFinished = true
                isTimerRunning = false
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val padding = dpToPx(6f)
        val cx = width / 2f
        val cy = height / 2f
        // Shrinks the radius so the stroke and padding fit inside the view, e.g. a 48 px view at
        // density 2 gives 24 - 4 - 12 = 8 px.
        val radius = (min(width, height) / 2f) - strokePaint.strokeWidth - padding

        if (!isFinished) {
            canvas.drawCircle(cx, cy, radius, fillPaint)
            // The arc starts at the top (-90 degrees), and the negative sweep draws it
            // counterclockwise.
            canvas.drawArc(
                cx - radius, cy - radius, cx + radius, cy + radius,
                -90f, -sweepAngle, false, strokePaint
            )

            // Ascent is negative, so this shifts the baseline to center the digits vertically on
            // cy.
            val textY = cy - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(remainingSec.toString(), cx, textY, textPaint)
        } else {
            // Timer is over: draw a close cross
            val offset = radius / 2
            // The cross spans half the radius on each side of the center, so it stays inside the
            // circle's area.
            canvas.drawLine(cx - offset, cy - offset, cx + offset, cy + offset, crossPaint)
            canvas.drawLine(cx - offset, cy + offset, cx + offset, cy - offset, crossPaint)
        }
    }

    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
    }
}
