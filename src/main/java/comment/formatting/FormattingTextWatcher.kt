/*
 * Keeps rich-text formatting in an edit field consistent while the user types. Inline styles
 * follow the toggle callbacks, and quote blocks are tied to lines that hold a zero-width space
 * marker. Each edit passes through the three TextWatcher callbacks in order. beforeTextChanged
 * snapshots the quote and character-style span ranges and the net length change. onTextChanged
 * reattaches spans the edit detached, and afterTextChanged restyles the typed text, cleans up
 * quotes, collapses blank lines and rebuilds the quote spans. All callbacks share the
 * applyingChange flag, so edits the watcher makes itself are not processed again.
 */
package comment.formatting

import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.CharacterStyle
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SuggestionSpan
import logging.Logger
import mobi.garlavel.comments.controllers.formatting.spans.CustomUnderlineSpan
import mobi.garlavel.comments.controllers.formatting.spans.SpoilerEditTextSpan
import mobi.garlavel.view.EmojiconEditTextEx
import spoiler.QuoteMarginSpan

class FormattingTextWatcher(
    private val quoteDrawableResId: Int,
    private val quoteStripeColor: Int,
    private val quoteTextColor: Int,
    private val spoilerColor: Int,
    private val editTextProvider: () -> EmojiconEditTextEx,
    private val isBoldEnabled: () -> Boolean,
    private val isItalicEnabled: () -> Boolean,
    private val isUnderlineEnabled: () -> Boolean,
    private val isStrikethroughEnabled: () -> Boolean,
    private val isSpoilerEnabled: () -> Boolean,
    private val updateStyleButtonsFromCursor: () -> Unit,
    private val closeQuoteBubble: () -> Unit
) : TextWatcher {

    /**
     * Set while the watcher's own callbacks run. All three callbacks return early while it is
     * true, so deletions made in afterTextChanged do not trigger snapshotting, restoring or
     * styling again.
     */
    private var applyingChange: Boolean = false
    /**
     * Each quote span's range as it was in beforeTextChanged, read by onTextChanged to reattach
     * spans the edit detached.
     */
    private var savedQuoteSpans: HashMap<QuoteMarginSpan, Pair<Int, Int>>? = null
    /**
     * The same snapshot for CharacterStyle spans; collectSpans leaves out SuggestionSpan entries.
     */
    private var savedCharacterStyles: HashMap<CharacterStyle, Pair<Int, Int>>? = null
    private var suggestionSpanCount: Int = 0
    /**
     * Net length change of the pending edit, after minus count: typing one letter gives 1,
     * deleting one gives -1, and replacing two chars with five gives 3.
     */
    private var beforeCount = 0

    /**
     * Undoes an invalid quote. It walks from three chars past end back to three chars before
     * start, deleting every newline and zero-width space it finds, then detaches the span. Walking
     * backwards keeps the lower indices valid after each delete. For a span [4,6) in 10 chars it
     * checks indices 8 down to 1, and it returns how many chars it deleted.
     */
    private fun removeZeroWidthMarkers(
        mark: QuoteMarginSpan,
        start: Int,
        end: Int,
        editable: SpannableStringBuilder
    ): Int {
        var removedCount = 0
        val safeStart = (start - 3).coerceAtLeast(0)
        val safeEnd = (end + 3).coerceAtMost(editable.length)
        for (i in (safeEnd - 1) downTo safeStart) {
            if (editable.getOrNull(i) in listOf('\n', '\u200B')) {
                editable.delete(i, i + 1)
                removedCount++
            }
        }
        editable.removeSpan(mark)
        return removedCount
    }

    /**
     * Maps each span of the class over the whole text to its current start and end. SuggestionSpan
     * is skipped even though it is a CharacterStyle, so suggestion spans are never saved or
     * restored.
     */
    private fun <T : Any> collectSpans(spannable: Spannable, spanClass: Class<T>): HashMap<T, Pair<Int, Int>> {
        return HashMap<T, Pair<Int, Int>>().apply {
            val spans = spannable.getSpans(0, spannable.length, spanClass)
            for (span in spans) {
                if (span is SuggestionSpan) continue
                put(span, spannable.getSpanStart(span) to spannable.getSpanEnd(span))
            }
        }
    }

    private fun <T : Any> restoreSpans(spannable: Spannable, savedSpans: Map<T, Pair<Int, Int>>) {
        savedSpans.forEach { (span, range) ->
            val start = range.first.coerceIn(0, spannable.length)
            val end = range.second.coerceIn(0, spannable.length)

            // A non-empty saved range is reattached only if the edit detached the span (start -1).
            if (start < end && spannable.getSpanStart(span) == -1) {
                spannable.safeSetSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (spannable.isNotEmpty()
                && start == end
                && spannable[spannable.lastIndex] == '\n'
            ) {
                // A range that clamping collapsed is set one char earlier, but only if the text
                // ends in a newline: a saved [5,5] becomes [4,5].
                spannable.safeSetSpan(
                    span,
                    (range.first - 1).coerceIn(0, spannable.length),
                    (range.second).coerceIn(0, spannable.length),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /** Generic toggler for any CharacterStyle span */
    private inline fun <reified T : CharacterStyle> toggleSpanStyle(
        spannable: Spannable,
        enabled: Boolean,
        createSpan: () -> T,
        matchSpan: (T) -> Boolean = { true }
    ) {
        var selStart = editText.selectionStart
        var selEnd = editText.selectionEnd
        // A negative offset means the view has no selection, so nothing is styled.
        if (selStart < 0 || selEnd < 0) return

        if (enabled) {
            // The freshly inserted text is [selStart - beforeCount, selStart]: typing "abc" so
            // that the cursor ends at 10 gives beforeCount 3 and the range [7,10].
            val lookback = selStart - beforeCount
            var s = lookback
            var e = selStart

            // remove old spans of same type intersecting lookback
            spannable.getSpans(s, e, T::class.java)
                .filter(matchSpan)
                .forEach {
                    // Each matching span found in that range is removed and its bounds absorbed,
                    // so one merged span replaces them all: a bold [2,9] with new text [8,10]
                    // becomes a single bold [2,10].
                    s = minOf(s, spannable.getSpanStart(it))
                    e = maxOf(e, spannable.getSpanEnd(it))
                    spannable.removeSpan(it)
                }


            // When beforeCount is 0 or negative the range is empty or inverted, and safeSetSpan
            // skips it unless a matched span widened it.
            spannable.safeSetSpanDefault(createSpan(), s, e)
        } else {
            // With the style off, only an insertion is handled: a matching span at the cursor is
            // split so that the single char [selStart-1, selStart] is left unstyled. Bold [2,8]
            // with the cursor at 6 becomes bold [2,5] and bold [6,8].
            if (beforeCount > 0) {
                val strangeStart = selStart - 1
                spannable.getSpans(strangeStart, selStart, T::class.java)
                    .filter(matchSpan)
                    .forEach {
                        val s = spannable.getSpanStart(it)
                        val e = spannable.getSpanEnd(it)

                        // split only if cursor inside
                        if (s + 1 <= selStart && selStart < e || selStart == e || selStart == s + 1) {
                            spannable.removeSpan(it)
                            if (s < strangeStart) {
                                spannable.safeSetSpanDefault(createSpan(), s, strangeStart)
                            }
                            if (selStart < e) {
                                spannable.safeSetSpanDefault(createSpan(), selStart, e)
                            }
                            Logger.log("✂️ force trim ${T::class.java} [$s, $e] to [$s, ${strangeStart}] + [$selStart, $e]")
                        }
                    }
            }
        }
    }

    /** Extend valid quote spans to the line end, remove invalid ones (no zero-width marker, not at line start) */
    private fun fixQuoteSpans(editable: SpannableStringBuilder) {
        editable.getSpans(0, editable.length, QuoteMarginSpan::class.java).forEach {
            val start = editable.getSpanStart(it)
            val end = editable.getSpanEnd(it)
            // Spans no longer attached to the text are dropped.
            if (start == -1 || end == -1) {
                editable.removeSpan(it)
                return@forEach
            }

            val text = editable.subSequence(start, end)
            val hasZero = text.contains('\u200B')
            // A quote is kept only if it starts at the text start or right after a newline and
            // contains a zero-width space; any other quote goes to removeZeroWidthMarkers.
            val isLineStart = (start <= 0 || editable.getOrNull(start - 1) == '\n')

            if (hasZero && isLineStart) {
                // The new end is the full text length, not the next newline. It is used only when
                // the span stops just before a char that is not a newline.
                val lineEnd = if (end < editable.length && editable[end] != '\n') editable.length else end
                if (lineEnd != end) {
                    editable.removeSpan(it)
                    editable.safeSetSpan(it, start, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                removeZeroWidthMarkers(it, start, end, editable)
            }
        }
    }

    /**
     * Re-read from the provider on every access, not cached.
     */
    private val editText
        get() = editTextProvider()

    /** Apply inline styles (bold, italic, underline …) */
    private fun applyInlineStyles(s: Spannable) {
        var start = editText.selectionStart
        var end = editText.selectionEnd
        if (start < 0 || end < 0) return


        // Bold and italic are both StyleSpan, so matchSpan compares the style constant to keep one
        // toggle from merging or splitting the other's spans. Underline, strikethrough and spoiler
        // match any span of their class.
        toggleSpanStyle<StyleSpan>(
            spannable = s,
            enabled = isBoldEnabled(),
            createSpan = { StyleSpan(Typeface.BOLD) },
            matchSpan = { it.style == Typeface.BOLD }
        )

        toggleSpanStyle<StyleSpan>(
            spannable = s,
            enabled = isItalicEnabled(),
            createSpan = { StyleSpan(Typeface.ITALIC) },
            matchSpan = { it.style == Typeface.ITALIC }
        )

        toggleSpanStyle<CustomUnderlineSpan>(
            spannable = s,
            enabled = isUnderlineEnabled(),
            createSpan = { CustomUnderlineSpan() }
        )

        toggleSpanStyle<StrikethroughSpan>(
            spannable = s,
            enabled = isStrikethroughEnabled(),
            createSpan = { StrikethroughSpan() }
        )

        toggleSpanStyle<SpoilerEditTextSpan>(
            spannable = s,
            enabled = isSpoilerEnabled(),
            createSpan = { SpoilerEditTextSpan(spoilerColor) }
        )
    }

    /**
     * True when the range holds a zero-width space and is bounded by newlines or the text edges.
     * In rebuildQuoteSpans, cur always follows a newline and i stops at a newline or the end, so
     * there the result reduces to whether the line contains the marker.
     */
    private inline fun isQuoteRange(editable: Spannable, start: Int, end: Int): Boolean {
        if (start >= end) return false
        val hasZero = editable.subSequence(start, end).contains('\u200B')
        val isNewLineBefore = start > 0 && editable[start - 1] == '\n'
        val isNewLineAfter = end < editable.length && editable[end] == '\n'
        return when {
            start == 0 && end == editable.length -> hasZero
            start == 0 -> hasZero && isNewLineAfter
            end == editable.length -> isNewLineBefore && hasZero && !isNewLineAfter
            else -> isNewLineBefore && hasZero && isNewLineAfter
        }
    }

    /**
     * Logs each quote span's range and covered text, tagged with where.
     */
    private fun logSpans(s: CharSequence, where: String) {
        val text = s as Spannable
        text.getSpans(0, text.length, QuoteMarginSpan::class.java).forEach {
            val start = text.getSpanStart(it)
            val end = text.getSpanEnd(it)
            Logger.log("$where [$start, $end] = '${text.subSequence(start, end)}'")
        }
    }

    /** Rebuild quote spans (remove old ones, find quote lines, apply new ones) */
    private fun rebuildQuoteSpans(editable: Spannable) {
        val end: Int = editable.length
        val arr: Array<out QuoteMarginSpan> = editable.getSpans(
            0,
            end,
            QuoteMarginSpan::class.java
        )
        for (span in arr) {
            editable.removeSpan(span)
        }

        var cur = 0
        while (cur < editable.length) {
            var i = cur
            while (i < editable.length && editable[i] != '\n') i++
            if (cur != i && isQuoteRange(editable, cur, i)) {
                editable.safeSetSpan(
                    QuoteMarginSpan(
                        quoteDrawableResId,
                        quoteStripeColor,
                        quoteTextColor
                    ),
                    cur,
                    i,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Skips the newline at i; once i reaches the length, the loop ends.
            cur = i + 1
        }
    }

    private fun collapseDoubleNewlines(editable: SpannableStringBuilder) {
        // One newline of each "\n\n" pair is deleted, so "a\n\nb" becomes "a\nb". The search resumes at the
        // same index so runs collapse: "\n\n\n" becomes "\n".
        var index = editable.indexOf("\n\n")
        while (index != -1) {
            editable.delete(index, index + 1)
            index = editable.indexOf("\n\n", startIndex = index)
        }
    }

    /**
     * Inline styles come first, while the selection and beforeCount still describe the typed text.
     * fixQuoteSpans and collapseDoubleNewlines delete chars and shift offsets, so the quote spans
     * are rebuilt afterwards from the final text, and the style buttons are refreshed last.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        if (applyingChange) return
        applyingChange = true

        Logger.log("start afterTextChanged: beforeCount=$beforeCount")
        logSpans(s, "start afterTextChanged")

        applyInlineStyles(s)

        fixQuoteSpans(s as SpannableStringBuilder)
        collapseDoubleNewlines(s)

        rebuildQuoteSpans(s)

        Logger.log("final afterTextChanged: beforeCount=$beforeCount")
        logSpans(s, "final afterTextChanged")

        updateStyleButtonsFromCursor()

        applyingChange = false
    }

    /**
     * Non-Spannable text is ignored, which leaves the previous snapshot in place.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (s !is Spannable) return
        if (applyingChange) return
        savedQuoteSpans = collectSpans(s, QuoteMarginSpan::class.java)
        savedCharacterStyles = collectSpans(s, CharacterStyle::class.java)
        suggestionSpanCount = s.getSpans(0, s.length, SuggestionSpan::class.java).size
        beforeCount = after - count
        Logger.log("beforeTextChanged: after=$after, count=$count, beforeCount=$beforeCount")
        logSpans(s, "beforeTextChanged")
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s !is Spannable) return
        if (applyingChange) return
        // Runs for every edit not made by the watcher itself, before the guard is set.
        closeQuoteBubble()
        applyingChange = true

        Logger.log("start onTextChanged: start=$start, before=$before, count = $count beforeCount=$beforeCount")
        logSpans(s, "start onTextChanged")

        // Expects beforeTextChanged to have filled savedQuoteSpans for the same edit. Quote spans
        // are restored before character styles.
        restoreSpans(s, savedQuoteSpans!!)
        savedCharacterStyles?.let { restoreSpans(s, it) }

        Logger.log("end onTextChanged: start=$start, before=$before, count = $count beforeCount=$beforeCount")
        logSpans(s, "end onTextChanged")

        applyingChange = false
    }
}
