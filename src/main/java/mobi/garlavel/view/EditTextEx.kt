/*
 * AppCompatEditText that reads an optional asset font path and an IME-action flag from its
 * styleable attributes. It appends a control-character filter to any input filters already set,
 * and adjusts editor options when the flag is on. Several framework callbacks are wrapped so that
 * a SecurityException is reported through SoftAssertions and answered with false instead of
 * propagating. onMeasure retries once with spans cleared after an index error. readAttributes runs
 * from both constructors, after the superclass has applied its XML attributes.
 */
package mobi.garlavel.view

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.InputFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import filters.TextFilters
import app.logging.SoftAssertions
import mobi.garlavel.R

/**
 * [EditText] that can apply typeface from asset, add [TextFilters.ControlCharFilter], and clear IME options.
 */
open class EditTextEx : AppCompatEditText {

    private var imeActionEnabled: Boolean = false

    /**
     * One filter instance per view, reused by applyFilters.
     */
    private val extraFilters : Array<InputFilter> = arrayOf(TextFilters.ControlCharFilter())

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.EditTextEx).apply {
            // Index 0 is the asset path for the typeface; an empty or missing value leaves the
            // font unchanged. Index 1, read below, defaults to false.
            getString(0)?.let {
                if (it.isNotEmpty()) {
                    typeface = Typeface.createFromAsset(this@EditTextEx.context.assets, it)
                }
            }
            imeActionEnabled = getBoolean(1, false)
        }.recycle()

        applyFilters()
    }

    private fun applyFilters() {
        val filters = filters
        // Filters already present, such as a length limit from XML, stay ahead of the extra one.
        // Example: one existing filter gives a two-slot array with ControlCharFilter last.
        if (filters == null || filters.isEmpty()) {
            setFilters(extraFilters)
        } else {
            val newFilters = arrayOfNulls<InputFilter>(filters.size + extraFilters.size)
            System.arraycopy(filters, 0, newFilters, 0, filters.size)
            System.arraycopy(extraFilters, 0, newFilters, filters.size, extraFilters.size)
            setFilters(newFilters)
        }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        try {
            return super.requestFocus(direction, previouslyFocusedRect)
        }catch(e : SecurityException){
            // The SecurityException is reported and focus is refused, not thrown;
            // dispatchWindowFocusChanged below follows the same pattern.
            SoftAssertions.failWithException(e)
            return false
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (e: IndexOutOfBoundsException) {
            // Clearing spans and setting the same text again rebuilds the layout. A second
            // IndexOutOfBoundsException from the retry is not caught.
            this.text?.clearSpans()
            setText(text)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Options are edited after the superclass fills outAttrs, and the connection it returned
        // is passed through unchanged.
        return super.onCreateInputConnection(outAttrs).also {
            if (imeActionEnabled) {
                val imeOptions: Int = outAttrs.imeOptions
                val imeActionId = imeOptions and EditorInfo.IME_MASK_ACTION
                // The xor with the extracted action bits clears exactly those bits before DONE is
                // or'ed in.
                if (imeOptions and EditorInfo.IME_ACTION_DONE != 0) {
                    // Replace the current action with "done"
                    outAttrs.imeOptions = imeOptions xor imeActionId or EditorInfo.IME_ACTION_DONE
                }
                // Clearing this flag lets the IME show the editor action on its enter key.
                if (outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) {
                    outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
                }
            }
        }
    }

    override fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        try {
            super.dispatchWindowFocusChanged(hasFocus)
        } catch (e: SecurityException) {
            SoftAssertions.failWithException(e)
        }
    }

    /**
     * A reported failure returns false, so the event is treated as not handled.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        try {
            return super.dispatchTouchEvent(event)
        } catch (e: SecurityException) {
            SoftAssertions.failWithException(e)
            return false
        }
    }
}
