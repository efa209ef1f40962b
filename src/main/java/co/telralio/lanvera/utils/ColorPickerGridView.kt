package co.telralio.lanvera.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The nick colour picker: a grid of colour cells, hues across and lighter to darker down. Touching
 * or dragging over a cell picks its colour; lifting the finger ends the interaction. Colours go out
 * as unsigned ARGB Longs, which the screen turns back into colour Ints with toInt().
 */
class ColorPickerGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val colors: List<Int> = (0 until ROWS).flatMap { row ->
        (0 until COLUMNS).map { column ->
            Color.HSVToColor(floatArrayOf(column * 360f / COLUMNS, SATURATIONS[row], VALUES[row]))
        }
    }
    private val cellPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private var selectedIndex = -1
    private var onColorSelected: ((Long) -> Unit)? = null
    private var onInteractionFinished: ((Long) -> Unit)? = null

    /** Told each time the finger comes onto another cell. */
    fun setOnColorSelected(listener: (Long) -> Unit) {
        onColorSelected = listener
    }

    /** Told once the finger leaves the grid, with the colour picked last. */
    fun setOnInteractionFinished(listener: (Long) -> Unit) {
        onInteractionFinished = listener
    }

    /** Marks the cell of [color] (none if the grid lacks it) without telling the listeners. */
    fun setSelectedColor(color: Int) {
        val index = colors.indexOf(color)
        if (index != selectedIndex) {
            selectedIndex = index
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(width / COLUMNS * ROWS, heightMeasureSpec))
    }

    override fun onDraw(canvas: android.graphics.Canvas) {
        super.onDraw(canvas)
        val cellWidth = width.toFloat() / COLUMNS
        val cellHeight = height.toFloat() / ROWS
        colors.forEachIndexed { index, color ->
            val left = index % COLUMNS * cellWidth
            val top = index / COLUMNS * cellHeight
            cellPaint.color = color
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, cellPaint)
            if (index == selectedIndex) {
                val inset = selectionPaint.strokeWidth
                canvas.drawRect(
                    left + inset, top + inset, left + cellWidth - inset, top + cellHeight - inset, selectionPaint
                )
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val index = indexAt(event.x, event.y)
                if (index != selectedIndex) {
                    selectedIndex = index
                    invalidate()
                    onColorSelected?.invoke(unsigned(colors[index]))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                if (selectedIndex >= 0) onInteractionFinished?.invoke(unsigned(colors[selectedIndex]))
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun indexAt(x: Float, y: Float): Int {
        val column = (x / width * COLUMNS).toInt().coerceIn(0, COLUMNS - 1)
        val row = (y / height * ROWS).toInt().coerceIn(0, ROWS - 1)
        return row * COLUMNS + column
    }

    private fun unsigned(color: Int): Long = color.toLong() and 0xFFFFFFFFL

    private companion object {
        const val COLUMNS = 8
        const val ROWS = 4
        val SATURATIONS = floatArrayOf(0.35f, 0.6f, 0.85f, 1f)
        val VALUES = floatArrayOf(1f, 0.95f, 0.85f, 0.65f)
    }
}
