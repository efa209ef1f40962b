package textsize

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * The caption editor's text size control: a drag up on it makes the caption text larger, a drag
 * down smaller, by the distance dragged, never below [bind]'s minimum. Both editors get one size,
 * so flipping the caption's direction keeps it; the caption screen stores it from the editor.
 */
class SizeTextToEditTextViewController {

    @SuppressLint("ClickableViewAccessibility")
    fun bind(minSizePx: Float, sizeChanger: View?, vararg editors: EditText?) {
        var startY = 0f
        var startSize = 0f
        sizeChanger?.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.rawY
                    val shown = editors.firstOrNull { it?.visibility == View.VISIBLE } ?: editors.firstOrNull()
                    startSize = shown?.textSize ?: minSizePx
                }
                MotionEvent.ACTION_MOVE -> {
                    val size = maxOf(minSizePx, startSize + startY - event.rawY)
                    editors.forEach { it?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
                }
            }
            true
        }
    }
}
