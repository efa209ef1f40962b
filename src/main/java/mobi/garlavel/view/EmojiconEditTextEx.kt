/*
 * EditText for emoji text that keeps its own sets of text and selection watchers. Selection
 * watchers are told of every real change, with old and new bounds, from onSelectionChanged. Text
 * watchers are called only after a batch edit ends, after cut and after paste. Paste is handled
 * here: clipboard items are flattened to plain text and stripped of newlines and zero-width
 * spaces. The first item replaces the selection, and later ones follow on new lines. Whether the
 * enter key keeps its action comes from XML or setHasEnterAction and is applied when an input
 * connection is created.
 */
package mobi.garlavel.view

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.ParcelableSpan
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.collection.ArraySet
import app.logging.SoftAssertions
import mobi.garlavel.R
import app.ui.sheet.EditableWatcher
import app.ui.sheet.SelectionWatcher

/**
 * Customized EditText with support of emojicon input. It supports adding &amp; removing listeners
 * for text changes and selection changes.
 */
class EmojiconEditTextEx @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle) {

    private var hasEnterAction: Boolean = false

    /**
     * ArraySet ignores duplicate listeners, so adding the same one twice still notifies it once.
     */
    private val textListeners: MutableSet<EditableWatcher> = ArraySet()
    private val selectionListeners: MutableSet<SelectionWatcher> = ArraySet()
    private var previousSelectionStart: Int = 0
    private var previousSelectionEnd: Int = 0
    private var selectionStart: Int = 0
    private var selectionEnd: Int = 0

    init {
        attrs?.let {
            readStyledAttributes(context, it)
        }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        try {
            return super.requestFocus(direction, previouslyFocusedRect)
        }catch(e : SecurityException){
            // Same handling as EditTextEx: the SecurityException is reported and focus is refused.
            SoftAssertions.failWithException(e)
            return false
        }
    }


    override fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        try {
            super.dispatchWindowFocusChanged(hasFocus)
        } catch (e: SecurityException) {
            SoftAssertions.failWithException(e)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        try {
            return super.dispatchTouchEvent(event)
        } catch (e: SecurityException) {
            SoftAssertions.failWithException(e)
            return false
        }
    }

    override fun onEndBatchEdit() {
        super.onEndBatchEdit()
        notifyTextListeners()
    }

    protected override fun onSelectionChanged(selectionStart: Int, selectionEnd: Int) {
        super.onSelectionChanged(selectionStart, selectionEnd)

        // The fields hold the last reported bounds, so a repeated call such as 3..3 followed by
        // 3..3 notifies nobody.
        previousSelectionStart = this.selectionStart
        this.selectionStart = selectionStart
        previousSelectionEnd = this.selectionEnd
        this.selectionEnd = selectionEnd
        if (previousSelectionStart != selectionStart || previousSelectionEnd != selectionEnd) {
            for (listener in selectionListeners) {
                listener.onSelectionChanged(previousSelectionStart, previousSelectionEnd, this.selectionStart, this.selectionEnd)
            }
        }
    }

    override fun isSuggestionsEnabled(): Boolean {
        return false
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val result = super.onCreateInputConnection(outAttrs)
        // Applied only when a connection is created, so a later change to hasEnterAction shows on
        // the next connection.
        if (!hasEnterAction) {
            outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        }
        return result
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val text = getText()
        var selectionStart = 0
        // Unfocused, the range covers the whole text, so a paste replaces everything. Focused, the
        // bounds are ordered and clamped: a selection reported as 7..2 becomes 2..7, and -1
        // becomes 0.
        var selectionEnd = text?.length ?: 0
        if (isFocused()) {
            val currentStart = getSelectionStart()
            val currentEnd = getSelectionEnd()
            selectionStart = Math.max(0, Math.min(currentStart, currentEnd))
            selectionEnd = Math.max(0, Math.max(currentStart, currentEnd))
        }
        when (id) {
            android.R.id.cut -> {
                // Cut runs the framework action first, so listeners see the text after removal.
                val result = super.onTextContextMenuItem(id)
                notifyTextListeners()
                return result
            }
            android.R.id.paste -> {
                // The paste is always reported as handled, even when nothing was inserted.
                pasteFromClipboard(selectionStart, selectionEnd)
                notifyTextListeners()
                return true
            }
            else -> return super.onTextContextMenuItem(id)
        }
    }

    /**
     * Removes line breaks and zero-width spaces
     *
     * @param text text to remove line breaks from
     */
    private fun stripLineBreaks(text: CharSequence): CharSequence {
        val result = SpannableStringBuilder(text)
        val length = result.length
        // Walks backwards so a deletion never shifts indices still to be visited. Example: 'a',
        // newline, zero-width space, 'b' becomes "ab".
        for (i in length - 1 downTo 0) {
            val currentChar = result[i]
            if (currentChar == '\n' || currentChar == '\u200B') {
                result.delete(i, i + 1)
            }
        }
        return result
    }

    private fun readStyledAttributes(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.mobi_garlavel_view_EmojiconEditTextEx).apply {
            hasEnterAction = getBoolean(0, false)
        }.recycle()
    }

    private fun notifyTextListeners() {
        // When text is absent, listeners get an empty builder rather than null.
        val text: Editable = getText() ?: SpannableStringBuilder()
        for (listener in textListeners) {
            listener.onTextChanged(text)
        }
    }

    private fun pasteFromClipboard(selectionStart: Int, selectionEnd: Int) {
        // Without a clipboard service or a primary clip, the text is left unchanged.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboard != null) {
            val text: Editable = getText() ?: SpannableStringBuilder()
            val clip = clipboard.primaryClip
            if (clip != null) {
                var hasInsertedItem = false
                val itemCount = clip.itemCount
                for (i in 0 until itemCount) {
                    var pasteText = clip.getItemAt(i).coerceToText(context)
                    // Converting to String drops styling, so only plain characters are inserted.
                    if (pasteText is Spanned) {
                        pasteText = pasteText.toString()
                    }
                    // Items that give null text are skipped and do not count as the first
                    // insertion.
                    if (pasteText != null) {
                        val processedText = stripLineBreaks(pasteText)
                        if (!hasInsertedItem) {
                            // The caret is moved to selectionEnd, then ParcelableSpans touching
                            // selectionStart are removed entirely, not trimmed, before the
                            // selected range is replaced.
                            Selection.setSelection(text, selectionEnd)
                            val oldSpans: Array<ParcelableSpan> = text.getSpans(selectionStart, selectionStart, ParcelableSpan::class.java)
                            for (oldSpan in oldSpans) {
                                text.removeSpan(oldSpan)
                            }
                            text.replace(selectionStart, selectionEnd, processedText)
                            hasInsertedItem = true
                        } else {
                            // Later items go at the current cursor, each after a newline. Since
                            // line breaks were stripped from the items, these are the only
                            // newlines a paste adds.
                            text.insert(getSelectionEnd(), "\n")
                            val newItemStart = getSelectionEnd()
                            text.insert(newItemStart, processedText)
                        }
                    }
                }
            }
        }
    }

    /**
     * Listeners are held strongly until removed.
     */
    fun addTextListener(listener: EditableWatcher) {
        textListeners.add(listener)
    }

    fun removeTextListener(listener: EditableWatcher) {
        textListeners.remove(listener)
    }

    fun addSelectionListener(listener: SelectionWatcher) {
        selectionListeners.add(listener)
    }

    fun removeSelectionListener(listener: SelectionWatcher) {
        selectionListeners.remove(listener)
    }

    /**
     * Does not update an input connection that already exists.
     */
    fun setHasEnterAction(hasEnterAction: Boolean) {
        this.hasEnterAction = hasEnterAction
    }

}
