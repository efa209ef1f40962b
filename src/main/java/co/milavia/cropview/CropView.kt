package co.milavia.cropview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * The studio's crop frame, laid over the medium at the medium's aspect ratio. The user drags the
 * frame or one of its corners; the frame stays inside the medium and no smaller than the minimum
 * size. [cropRect] is in the medium's own pixels ([originalSize]), so it does not depend on how
 * large the view is on screen.
 */
class CropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** Setting a new size frames the whole medium until a crop rect is set. */
    var originalSize: Size = Size(0, 0)
        set(value) {
            field = value
            cropRect = Rect(0, 0, value.width, value.height)
        }

    var cropRect: Rect = Rect()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Left and top as in [cropRect], right and bottom as distances from the medium's right and
     * bottom edges. Filled by [updateReverseCropRect].
     */
    val reverseCropRect: Rect = Rect()

    var minCropWidth: Int = 0
    var minCropHeight: Int = 0

    /** Bounds of the frame's width / height while the user drags; unbounded by default. */
    var minAspectRatio: Float = 0f
    var maxAspectRatio: Float = Float.MAX_VALUE

    private val density = resources.displayMetrics.density
    private val handleSize = 24 * density
    private val dimPaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private var drag = Drag.NONE
    private var lastX = 0f
    private var lastY = 0f

    private enum class Drag { NONE, MOVE, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    fun updateReverseCropRect() {
        reverseCropRect.set(
            cropRect.left,
            cropRect.top,
            originalSize.width - cropRect.right,
            originalSize.height - cropRect.bottom
        )
    }

    private fun scale(): Float =
        if (originalSize.width > 0) width.toFloat() / originalSize.width else 0f

    private fun frameOnScreen(): RectF {
        val scale = scale()
        return RectF(cropRect.left * scale, cropRect.top * scale, cropRect.right * scale, cropRect.bottom * scale)
    }

    override fun onDraw(canvas: Canvas) {
        if (scale() == 0f) return
        val frame = frameOnScreen()
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top, dimPaint)
        canvas.drawRect(0f, frame.bottom, width.toFloat(), height.toFloat(), dimPaint)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, dimPaint)
        canvas.drawRect(frame.right, frame.top, width.toFloat(), frame.bottom, dimPaint)
        canvas.drawRect(frame, framePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val scale = scale()
        if (scale == 0f) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                drag = pickDrag(frameOnScreen(), event.x, event.y)
                lastX = event.x
                lastY = event.y
                return drag != Drag.NONE
            }
            MotionEvent.ACTION_MOVE -> {
                if (drag == Drag.NONE) return false
                val dx = ((event.x - lastX) / scale).toInt()
                val dy = ((event.y - lastY) / scale).toInt()
                if (dx != 0) lastX = event.x
                if (dy != 0) lastY = event.y
                cropRect = dragged(Rect(cropRect), dx, dy)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> drag = Drag.NONE
        }
        return true
    }

    private fun pickDrag(frame: RectF, x: Float, y: Float): Drag {
        val nearLeft = abs(x - frame.left) < handleSize
        val nearRight = abs(x - frame.right) < handleSize
        val nearTop = abs(y - frame.top) < handleSize
        val nearBottom = abs(y - frame.bottom) < handleSize
        return when {
            nearTop && nearLeft -> Drag.TOP_LEFT
            nearTop && nearRight -> Drag.TOP_RIGHT
            nearBottom && nearLeft -> Drag.BOTTOM_LEFT
            nearBottom && nearRight -> Drag.BOTTOM_RIGHT
            frame.contains(x, y) -> Drag.MOVE
            else -> Drag.NONE
        }
    }

    /** Applies a drag by (dx, dy) medium pixels, kept inside the medium and above the minimum. */
    private fun dragged(rect: Rect, dx: Int, dy: Int): Rect {
        val maxW = originalSize.width
        val maxH = originalSize.height
        when (drag) {
            Drag.MOVE -> rect.offset(
                dx.clamp(-rect.left, maxW - rect.right),
                dy.clamp(-rect.top, maxH - rect.bottom)
            )
            Drag.TOP_LEFT -> {
                rect.left = (rect.left + dx).clamp(0, rect.right - minCropWidth)
                rect.top = (rect.top + dy).clamp(0, rect.bottom - minCropHeight)
            }
            Drag.TOP_RIGHT -> {
                rect.right = (rect.right + dx).clamp(rect.left + minCropWidth, maxW)
                rect.top = (rect.top + dy).clamp(0, rect.bottom - minCropHeight)
            }
            Drag.BOTTOM_LEFT -> {
                rect.left = (rect.left + dx).clamp(0, rect.right - minCropWidth)
                rect.bottom = (rect.bottom + dy).clamp(rect.top + minCropHeight, maxH)
            }
            Drag.BOTTOM_RIGHT -> {
                rect.right = (rect.right + dx).clamp(rect.left + minCropWidth, maxW)
                rect.bottom = (rect.bottom + dy).clamp(rect.top + minCropHeight, maxH)
            }
            Drag.NONE -> Unit
        }
        keepAspectRatio(rect)
        return rect
    }

    /** Shrinks the dragged side until width / height is within the ratio bounds. */
    private fun keepAspectRatio(rect: Rect) {
        if (drag == Drag.MOVE || rect.height() == 0) return
        val ratio = rect.width().toFloat() / rect.height()
        val fromTop = drag == Drag.TOP_LEFT || drag == Drag.TOP_RIGHT
        val fromLeft = drag == Drag.TOP_LEFT || drag == Drag.BOTTOM_LEFT
        if (ratio < minAspectRatio) {
            val newHeight = (rect.width() / minAspectRatio).toInt()
            if (fromTop) rect.top = rect.bottom - newHeight else rect.bottom = rect.top + newHeight
        } else if (ratio > maxAspectRatio) {
            val newWidth = (rect.height() * maxAspectRatio).toInt()
            if (fromLeft) rect.left = rect.right - newWidth else rect.right = rect.left + newWidth
        }
    }

    /** Like coerceIn, but an empty range (a frame already under the minimum) yields its low end. */
    private fun Int.clamp(low: Int, high: Int): Int = if (high < low) low else coerceIn(low, high)
}
