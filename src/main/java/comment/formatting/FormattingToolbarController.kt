/*
 * Drives the formatting panel of a comment input. It toggles bold, italic, underline,
 * strikethrough, spoiler and quote styling by adding or removing spans on the edit text's
 * SpannableStringBuilder, and keeps each toolbar button's highlighted background in step with the
 * spans around the cursor. bind wires the holder's click callbacks and the edit text's focus,
 * touch, key, text and selection listeners, and unbind detaches the text and selection listeners
 * and drops the holder; every method reaching requireViewHolder must run between the two. Six
 * boolean flags are shared state: toggles flip them, refreshFormattingState recomputes them from
 * spans, and FormattingTextWatcher reads five of them through lambdas. A quote is a
 * QuoteMarginSpan set on its own line and starting at a zero-width space, which a collapsed cursor
 * is moved past.
 */
package comment.formatting

import javax.inject.Inject
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import co.briroto.x.R
import app.features.VelvoNixDialogStarter
import app.features.profile.CommentFormattingButtonsController
import app.features.profile.PremiumPromoPolicy
import app.ui.sheet.SelectionWatcher
import comments.input.CommentInputHolder
import comments.manager.CommentsManager
import resources.ResourceProvider
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.comments.controllers.formatting.spans.CustomUnderlineSpan
import mobi.garlavel.comments.controllers.formatting.spans.SpoilerEditTextSpan
import mobi.garlavel.view.EmojiconEditTextEx
import spoiler.QuoteMarginSpan
import tooltip.Arrow
import tooltip.TooltipBuilder
import app.util2.lazyNone as lazyFast

/**
 * Every requireActivity call goes through fragment, so dialogs and bubbles need the fragment
 * attached or they throw.
 */
class FormattingToolbarController @Inject constructor(
    private val fragment: Fragment,
    private val manager: CommentsManager,
    private val commentFormattingEntrypointManager: CommentFormattingButtonsController,
    private val velvoNixDialogStarter: VelvoNixDialogStarter,
    private val subscriptionEntryPointsCriterion: PremiumPromoPolicy,
    private val resourcesProvider: ResourceProvider,
) {

    /**
     * Style flags flipped by the toggles even with a collapsed cursor, then overwritten by
     * refreshFormattingState from the spans around the cursor on the next focus, touch, key or
     * selection refresh.
     */
    private var bold = false
    private var spoiler = false
    private var underline = false
    private var italic = false
    private var strikethrough = false
    /**
     * Only refreshFormattingState sets this flag; toggleQuote never flips it.
     */
    private var quote = false
    /**
     * Bubble shown when the quote button is pressed with the cursor outside the existing quote;
     * nulled by its dismiss listener, so later closeQuoteBubble calls from the watcher find null
     * and do nothing.
     */
    private var tooltip: Arrow? = null

    /**
     * Set by bind and cleared by unbind; requireViewHolder throws while it is null.
     */
    private var viewHolder: CommentInputHolder? = null

    /**
     * Shared highlight drawable; takeIf yields null when a style is off, which clears the button's
     * background.
     */
    private val activeBackground by lazyFast {
        resourcesProvider.getDrawable(R.drawable.active_formatting_btn_background)
    }

    private val quoteIconRes = R.drawable.ic_quote_style_12
    /**
     * Declared before textWatcher because property initializers run in order and the watcher takes
     * these colors as plain values at construction.
     */
    private val tertiaryColor = resourcesProvider.getColor(R.color.text_icons_tertiary)
    private val quinaryColor = resourcesProvider.getColor(R.color.text_icons_quinary)
    private val surfaceColor = resourcesProvider.getColor(R.color.surface_alpha_primary)

    /**
     * The lambdas read the flags and holder on each call, so the watcher sees current toggle
     * state; editTextProvider throws if invoked before bind or after unbind.
     */
    private val textWatcher = FormattingTextWatcher(
        quoteDrawableResId = quoteIconRes,
        quoteStripeColor = quinaryColor,
        quoteTextColor = tertiaryColor,
        spoilerColor = surfaceColor,
        editTextProvider = { requireViewHolder().addCommentEditView },
        isBoldEnabled = { bold },
        isItalicEnabled = { italic },
        isUnderlineEnabled = { underline },
        isStrikethroughEnabled = { strikethrough },
        isSpoilerEnabled = { spoiler },
        updateStyleButtonsFromCursor = { refreshFormattingState() },
        closeQuoteBubble = { tooltip?.dismiss() },
    )

    /**
     * Moves a collapsed cursor off a zero-width space first, so the recomputed highlights match
     * the position the cursor ends on.
     */
    inner class SelectionChangeListener : SelectionWatcher {
        override fun onSelectionChanged(oldStart: Int, oldEnd: Int, start: Int, end: Int) {
            skipZeroWidthCursor()
            refreshFormattingState()
        }
    }

    private val selectionListener: SelectionWatcher = SelectionChangeListener()

    private val quoteTitle by lazyFast {
        resourcesProvider.getString(R.string.bubble_text_quote_title)
    }

    /**
     * The click lambdas call requireViewHolder only when pressed, so assigning viewHolder after
     * registering them is enough.
     */
    fun bind(viewHolder: CommentInputHolder) {

        with(viewHolder) {
            setOnTextFormatRequest { openEditText ->
                openEditTextOrShowPaywall(openEditText)
            }

            setOnTextFormatBackClick {
                setPanelVisible(false)
            }

            setOnBoldClick {
                toggleBold()
            }

            setOnItalicClick {
                toggleItalic()
            }

            setOnStrikethroughClick {
                toggleStrikethrough()
            }

            setOnUnderlineClick {
                toggleUnderline()
            }

            setOnQuoteClick {
                toggleQuote()
            }

            setOnSpoilerClick {
                toggleSpoiler()
            }
        }

        this.viewHolder = viewHolder

        val ex = viewHolder.addCommentEditView
        // Refreshes only on gaining focus; losing focus leaves the highlights as they are.
        ex.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                refreshFormattingState()
            }
        }
        // The refresh is posted so it runs after the touch has moved the cursor; returning false
        // leaves the event to the edit text's own handling.
        ex.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                ex.post { refreshFormattingState() }
            }
            false
        }
        // Any key event, down or up, posts a refresh the same way and is not consumed.
        ex.setOnKeyListener { _, _, _ ->
            ex.post { refreshFormattingState() }
            false
        }
        // These are the only two listeners unbind removes; the focus, touch and key listeners stay
        // on the view.
        ex.addTextChangedListener(textWatcher)
        ex.addSelectionListener(selectionListener)
    }

    /**
     * Must follow bind; a second call throws from requireViewHolder because the holder is already
     * null.
     */
    fun unbind() {
        requireViewHolder().addCommentEditView.removeTextChangedListener(textWatcher)
        requireViewHolder().addCommentEditView.removeSelectionListener(selectionListener)
        viewHolder = null
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // Only becoming visible is handled: the bubble is anchored to the text-format button;
            // hiding does nothing here.
            commentFormattingEntrypointManager.showBubble(fragment.requireActivity(), requireViewHolder().textFormatButton)
        }
    }

    /**
     * Swaps the rows: true shows the formatting buttons, back button and both gradient dividers
     * and hides the main panel; false does the reverse.
     */
    fun setPanelVisible(isVisible: Boolean) {
        requireViewHolder().mainButtonsPanelLayout.setVisibility(if (!isVisible) View.VISIBLE else View.GONE)
        requireViewHolder().textFormattingButtons.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        requireViewHolder().textFormattingBackButton.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        requireViewHolder().leftGradientDivider.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        requireViewHolder().rightGradientDivider.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    /**
     * requireNotNull throws IllegalArgumentException when no holder is bound.
     */
    private fun requireViewHolder(): CommentInputHolder = requireNotNull(viewHolder)

    private fun openEditTextOrShowPaywall(openEditText: () -> Unit) {
        // Recorded before the decision, so the click counts whether or not the paywall opens.
        commentFormattingEntrypointManager.markEntryPointClicked()
        // When the promo is available the paywall dialog opens for the PLUS tariff and WEEK
        // period, and the caller's openEditText never runs and the panel stays closed.
        if (subscriptionEntryPointsCriterion.isTrialPaidPromoAvailable) {
            velvoNixDialogStarter.show(
                fragment.requireActivity().supportFragmentManager,
                Feature.COMMENT_FORMATTING,
                CommonSource.COMMENT_FORMATTING,
                Tariff.PLUS,
                Period.WEEK,
            )
            return
        }
        // Otherwise the caller's action runs first, then the formatting row replaces the main
        // buttons.
        openEditText()
        setPanelVisible(true)
    }

    /**
     * With a collapsed cursor only the flag and button change. With a selection, every BOLD
     * StyleSpan getSpans finds there is removed whole, otherwise one bold span is set over exactly
     * the selection. Example: bold on 0..5 of "hello world" with selection 2..8 removes that span,
     * so 0..2 loses bold too.
     */
    private fun toggleBold() {
        val ex = requireViewHolder().addCommentEditView
        val start = ex.selectionStart
        val end = ex.selectionEnd

        bold = !bold
        requireViewHolder().boldButton.background = activeBackground.takeIf { bold }
        if (start != end) {
            // Returns before updateText when the text is not a SpannableStringBuilder, though the
            // flag and button have already flipped.
            val editable = ex.text as? SpannableStringBuilder ?: return
            val styleSpans = editable.getSpans(start, end, StyleSpan::class.java)
            // Other StyleSpans such as italic are filtered out, so the two styles toggle
            // independently.
            val hasBold = styleSpans.any { it.style == Typeface.BOLD }
            if (hasBold) {
                styleSpans.filter { it.style == Typeface.BOLD }
                    .forEach { editable.removeSpan(it) }
            } else {
                editable.safeSetSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            manager.updateText(SpannableString(editable))
        }
    }

    /**
     * Unlike the other style toggles, the editable is read before the flag flips, so a non-builder
     * text changes neither flag nor button, and updateText is sent even with a collapsed cursor.
     */
    private fun toggleItalic() {
        val ex = requireViewHolder().addCommentEditView
        val editable = ex.text as? SpannableStringBuilder ?: return
        val start = ex.selectionStart
        val end = ex.selectionEnd

        italic = !italic
        requireViewHolder().italicButton.background = activeBackground.takeIf { italic }

        // Handle styling for non-collapsed cursor
        if (start != end) {
            val styleSpans = editable.getSpans(start, end, StyleSpan::class.java)
            val hasItalic = styleSpans.any { it.style == Typeface.ITALIC }
            if (hasItalic) {
                // Remove italic spans in range
                styleSpans.filter { it.style == Typeface.ITALIC }
                    .forEach { editable.removeSpan(it) }
            } else {
                editable.safeSetSpan(StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        manager.updateText(SpannableString(editable))
    }

    /**
     * Both paths edit the editable in place and the result is then sent to the manager; the quote
     * flag and button are left for the next refresh.
     */
    private fun toggleQuote() {
        val ex = requireViewHolder().addCommentEditView
        val editable = ex.text as? SpannableStringBuilder ?: return
        val start = ex.selectionStart
        val end = ex.selectionEnd

        if (start == end) {
            toggleQuoteAtCursor(start, ex, editable)
        } else {
            toggleQuoteForSelection(start, end, ex, editable)
        }

        manager.updateText(SpannableString(editable))
    }

    /**
     * Considers only the first QuoteMarginSpan found. With none, an empty quote starts at the
     * cursor; with the cursor outside it, a bubble replaces any edit; otherwise the boundary
     * character is trimmed and the same span object is set again, which Spannable.setSpan moves
     * rather than duplicates, over a range recomputed from the flags below.
     */
    private fun toggleQuoteAtCursor(cursorPosition: Int, editText: EmojiconEditTextEx, editable: SpannableStringBuilder) {
        val quoteSpans = editable.getSpans(0, editable.length, QuoteMarginSpan::class.java)
        val span = quoteSpans.firstOrNull()

        // Example: in "abc" with the cursor at 3, insertQuote(3, 3) yields "abc", a newline and a
        // zero-width space, the quote on that last character and the cursor after it.
        if (quoteSpans.isEmpty()) {
            val quoteSpan = QuoteMarginSpan(quoteIconRes, quinaryColor, tertiaryColor)
            insertQuote(cursorPosition, cursorPosition, editable, quoteSpan, editText)
            return
        }

        val spanStart = editable.getSpanStart(span)
        val spanEnd = editable.getSpanEnd(span)

        // Positions equal to spanStart or spanEnd count as inside, so the edges reach the when
        // cases.
        if (cursorPosition < spanStart || cursorPosition > spanEnd) {
            val activty = fragment.requireActivity()
            tooltip = TooltipBuilder(activty)
                .setSubtitle(quoteTitle)
                .setTargetView(requireViewHolder().addCommentEditView)
                .setArrowPosition(Arrow.ArrowPosition.BOTTOM)
                .setDuration(2000)
                .setDismissListener {
                    tooltip = null
                }
                .show()

            return
        }

        // All three flags are captured before trimSpanBoundary edits the text, so the offsets
        // below describe the text as it was before trimming.
        val needsPrefixNewline = spanStart > 0 && editable[spanStart - 1] == '\n'
        val needsPostfixNewline = spanEnd < editable.length && editable[spanEnd] == '\n'
        // True when the quote begins with its zero-width space marker.
        val needsSkipZeroWidth = spanStart < editable.length && editable[spanStart] == '\u200B'

        when {
            // Quote ending the text with the cursor at its end: a space is appended, the quote is
            // set again over the shifted range, the cursor moves to the text end and the last
            // character is then deleted.
            cursorPosition == spanEnd && spanEnd == editable.length -> {
                span?.let { quoteSpan ->
                    trimSpanBoundary(spanStart, spanEnd, editable)
                    editable.insert(editable.length, " ")
                    insertQuote(
                        spanStart - boolToInt(needsPrefixNewline),
                        cursorPosition - boolToInt(needsPrefixNewline) - boolToInt(needsPostfixNewline) - boolToInt(needsSkipZeroWidth),
                        editable,
                        quoteSpan,
                        editText
                    )
                    editText.setSelection(editable.length)
                    editable.delete(editable.lastIndex, editable.lastIndex + 1)
                }
            }
            // Cursor at the end of a quote followed by more text: it only steps one position past
            // the span end; nothing is edited.
            cursorPosition == spanEnd -> {
                editText.setSelection(cursorPosition + 1)
            }
            // Cursor at the quote start: a space goes in where the span, or its leading newline,
            // began, the quote is set one position later, and the character just after the new
            // start is deleted with the cursor placed there.
            cursorPosition == spanStart -> {
                span?.let { quoteSpan ->
                    trimSpanBoundary(spanStart, spanEnd, editable)

                    val insertPos = spanStart - boolToInt(needsPrefixNewline)
                    editable.insert(insertPos, " ")
                    insertQuote(
                        insertPos,
                        cursorPosition + 1 - boolToInt(needsPrefixNewline),
                        editable,
                        quoteSpan,
                        editText
                    )

                    editText.setSelection(insertPos + 1 + boolToInt(needsPrefixNewline))
                    editable.delete(
                        insertPos + 1 + boolToInt(needsPrefixNewline),
                        insertPos + 2 + boolToInt(needsPrefixNewline)
                    )
                }
            }
            // Quote covering the whole text: it is set again from 0, with only the zero-width
            // offset taken off the end.
            spanStart == 0 && spanEnd == editable.length -> {
                span?.let { quoteSpan ->
                    trimSpanBoundary(spanStart, spanEnd, editable)
                    insertQuote(spanStart, cursorPosition - boolToInt(needsSkipZeroWidth), editable, quoteSpan, editText)
                }
            }
            else -> {
                // Cursor strictly inside: set again from before any leading newline, the end
                // shortened by the newlines counted before trimming.
                span?.let { quoteSpan ->
                    trimSpanBoundary(spanStart, spanEnd, editable)
                    insertQuote(spanStart - boolToInt(needsPrefixNewline), cursorPosition - boolToInt(needsPostfixNewline) - boolToInt(needsPrefixNewline), editable, quoteSpan, editText)
                }
            }
        }
    }

    /**
     * Inserts a zero-width space at the start, selects through cursor + 1 so the inserted
     * character is covered, and reads the selection back. The span is then placed on its own line,
     * newlines being added on any side lacking one except at the text edge. Each branch inserts a
     * zero-width no-break space at the span end and deletes it again, so the text ends unchanged,
     * and the cursor lands at the span end.
     */
    private fun insertQuote(prefixNewlineCursor: Int, cursor: Int, editable: SpannableStringBuilder, quoteSpan: QuoteMarginSpan, editText: EmojiconEditTextEx) {
        editable.insert(prefixNewlineCursor, "\u200B")
        editText.setSelection(prefixNewlineCursor, cursor + 1)

        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd

        when {
            // Selection spanning the whole text needs no newline on either side.
            selectionStart == 0 && selectionEnd == editable.length -> {
                editable.safeSetSpan(quoteSpan, selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                editable.insert(selectionEnd, "\uFEFF")
                editable.delete(selectionEnd, selectionEnd + 1)
                editText.setSelection(selectionEnd)
            }
            selectionStart == 0 && selectionEnd < editable.length -> {
                // SPAN \n TEXT
                if (editable[selectionEnd] != '\n') {
                    // The newline goes in at the span end before the span is set, so the span
                    // keeps selectionStart..selectionEnd.
                    editable.insert(selectionEnd, "\n")
                    editable.safeSetSpan(quoteSpan, selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    editable.safeSetSpan(quoteSpan, selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                editable.insert(selectionEnd, "\uFEFF")
                editable.delete(selectionEnd, selectionEnd + 1)
                editText.setSelection(selectionEnd)
            }
            selectionStart > 0 && selectionEnd == editable.length -> {
                // TEXT \n SPAN
                if (editable[selectionStart - 1] != '\n') {
                    // The newline goes in before the span start, so the span and the later offsets
                    // shift by one.
                    editable.insert(selectionStart, "\n")
                    editable.safeSetSpan(quoteSpan, selectionStart + 1, selectionEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    editable.insert(selectionEnd + 1, "\uFEFF")
                    editable.delete(selectionEnd + 1, selectionEnd + 2)
                    editText.setSelection(selectionEnd + 1)
                } else {
                    editable.safeSetSpan(quoteSpan, selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    editable.insert(selectionEnd, "\uFEFF")
                    editable.delete(selectionEnd, selectionEnd + 1)
                    editText.setSelection(selectionEnd)
                }
            }
            else -> {
                // \n SPAN \n
                val hasPrefixNewline = editable[selectionStart - 1] != '\n'
                // hasPrefixNewline is true when the character before the selection is not a
                // newline; a newline is then inserted and every later offset moves past it.
                if (hasPrefixNewline) {
                    editable.insert(selectionStart, "\n")
                }

                // Reads the character after the span, past any newline just inserted; a newline is
                // added there when missing.
                val hasPostfixNewline = editable[selectionEnd + boolToInt(hasPrefixNewline)] != '\n'
                if (hasPostfixNewline) {
                    editable.insert(selectionEnd + boolToInt(hasPrefixNewline), "\n")
                }

                editable.safeSetSpan(quoteSpan, selectionStart + boolToInt(hasPrefixNewline), selectionEnd + boolToInt(hasPrefixNewline), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                editable.insert(selectionEnd + boolToInt(hasPrefixNewline), "\uFEFF")
                editable.delete(selectionEnd + boolToInt(hasPrefixNewline), selectionEnd + 1 + boolToInt(hasPrefixNewline))
                editText.setSelection(selectionEnd + boolToInt(hasPrefixNewline))
            }
        }
    }

    /**
     * Quotes are searched over 0..lastIndex. If any exists, each has one boundary character
     * trimmed and stays in place, and no new quote is made; only with none present is the
     * selection wrapped by insertQuote. Positions are read inside the loop, after earlier trims
     * have shifted the text.
     */
    private fun toggleQuoteForSelection(start: Int, end: Int, editText: EmojiconEditTextEx, editable: SpannableStringBuilder) {
        val quoteSpan = QuoteMarginSpan(quoteIconRes, quinaryColor, tertiaryColor)
        val existingSpans = editable.getSpans(0, editable.lastIndex, QuoteMarginSpan::class.java)

        if (existingSpans.isNotEmpty()) {
            existingSpans.forEach { span ->
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)

                trimSpanBoundary(spanStart, spanEnd, editable)
            }
        } else {
            insertQuote(start, end, editable, quoteSpan, editText)
        }
    }

    /**
     * Removes at most one character, the first match in this order: a zero-width space at the span
     * start, the newline before it, or the newline after its end. Example: "a", a newline, a
     * zero-width space and "b" with the span on 2..4 loses only the zero-width space; the newline
     * checks are skipped.
     */
    private fun trimSpanBoundary(spanStart: Int, spanEnd: Int, editable: SpannableStringBuilder) {
        when {
            spanStart < editable.length && editable[spanStart] == '\u200B' -> {
                editable.delete(spanStart, spanStart + 1)
            }
            spanStart > 0 && editable[spanStart - 1] == '\n' -> {
                editable.delete(spanStart - 1, spanStart)
            }
            spanEnd < editable.length && editable[spanEnd] == '\n' -> {
                editable.delete(spanEnd, spanEnd + 1)
            }
        }
    }

    /**
     * Same pattern as toggleBold by span type: every StrikethroughSpan found in the selection is
     * removed whole, otherwise one is set over the selection; flag and button flip even with a
     * collapsed cursor.
     */
    private fun toggleStrikethrough() {

        val ex = requireViewHolder().addCommentEditView
        val start = ex.selectionStart
        val end = ex.selectionEnd

        strikethrough = !strikethrough
        requireViewHolder().strikethroughButton.background = activeBackground.takeIf { strikethrough }
        if (start != end) {
            val editable = ex.text as? SpannableStringBuilder ?: return
            val existingSpans = editable.getSpans(start, end, StrikethroughSpan::class.java)
            if (existingSpans.isNotEmpty()) {
                existingSpans.forEach { editable.removeSpan(it) }
            } else {
                val strikethroughSpan = StrikethroughSpan()
                editable.safeSetSpan(strikethroughSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            manager.updateText(SpannableString(editable))
        }
    }

    /**
     * Same pattern with CustomUnderlineSpan.
     */
    private fun toggleUnderline() {
        val ex = requireViewHolder().addCommentEditView
        val start = ex.selectionStart
        val end = ex.selectionEnd

        underline = !underline
        requireViewHolder().underlineButton.background = activeBackground.takeIf { underline }
        if (start != end) {
            val editable = ex.text as? SpannableStringBuilder ?: return
            val existingSpans = editable.getSpans(start, end, CustomUnderlineSpan::class.java)
            if (existingSpans.isNotEmpty()) {
                existingSpans.forEach { editable.removeSpan(it) }
            } else {
                val underlineSpan = CustomUnderlineSpan()
                editable.safeSetSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            manager.updateText(SpannableString(editable))
        }
    }

    /**
     * Same pattern with SpoilerEditTextSpan; new spans take surfaceColor, the value also given to
     * the watcher as spoilerColor.
     */
    private fun toggleSpoiler() {
        val ex = requireViewHolder().addCommentEditView
        val start = ex.selectionStart
        val end = ex.selectionEnd

        spoiler = !spoiler
        requireViewHolder().spoilerButton.background = activeBackground.takeIf { spoiler }

        if (start != end) {
            val editable = ex.text as? SpannableStringBuilder ?: return
            val existingSpans = editable.getSpans(start, end, SpoilerEditTextSpan::class.java)
            if (existingSpans.isNotEmpty()) {
                existingSpans.forEach { editable.removeSpan(it) }
            } else {
                val spoilerSpan = SpoilerEditTextSpan(surfaceColor)
                editable.safeSetSpan(spoilerSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            manager.updateText(SpannableString(editable))
        }
    }

    /**
     * Returns early on null text or a negative selection, leaving flags and buttons unchanged.
     */
    private fun refreshFormattingState() {
        val editable = requireViewHolder().addCommentEditView.text ?: return
        val start = requireViewHolder().addCommentEditView.selectionStart
        val end = requireViewHolder().addCommentEditView.selectionEnd
        if (start < 0 || end < 0) return

        val spans = editable.getSpans(0, editable.length, CharacterStyle::class.java)
        val quoteSpans = editable.getSpans(0, editable.length, QuoteMarginSpan::class.java)
        // A collapsed cursor activates a span only when spanStart < cursor <= spanEnd, so a span
        // 2..5 counts for cursors 3, 4 and 5 but not 2. A selection counts on strict overlap, so
        // 0..2 against span 2..5 does not.
        val isActive: (Any?) -> Boolean = { span ->
            span?.let { span ->
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                if (start == end) {
                    // Collapsed cursor: check if cursor is inside span
                    start in (spanStart + 1)..spanEnd
                } else {
                    // Non-collapsed: check if selection overlaps span
                    start < spanEnd && end > spanStart
                }
            } ?: false
        }

        // Bold and italic share StyleSpan and are told apart by style.
        bold = spans.any {
            (it as? StyleSpan)?.let { s ->
                s.style == Typeface.BOLD && isActive(it)
            } ?: false
        }
        italic = spans.any { (it as? StyleSpan)?.let { s -> s.style == Typeface.ITALIC && isActive(it) } ?: false }
        underline = spans.any { it is CustomUnderlineSpan && isActive(it) }
        strikethrough = spans.any { it is StrikethroughSpan && isActive(it) }
        spoiler = spans.any { it is SpoilerEditTextSpan && isActive(it) }
        // Quote spans come from their own query, not the CharacterStyle list.
        quote = quoteSpans.any { isActive(it) }

        // Every button, quote included, is repainted from the recomputed flags.
        with(requireViewHolder()) {
            boldButton.background = activeBackground.takeIf { bold }
            italicButton.background = activeBackground.takeIf { italic }
            underlineButton.background = activeBackground.takeIf { underline }
            strikethroughButton.background = activeBackground.takeIf { strikethrough }
            spoilerButton.background = activeBackground.takeIf { spoiler }
            quoteButton.background = activeBackground.takeIf { quote }
        }
    }

    /**
     * Only a collapsed cursor sitting on a zero-width space moves, one step right; on empty text
     * lastIndex is -1, so the range check returns first.
     */
    private fun skipZeroWidthCursor() {
        val editable = requireViewHolder().addCommentEditView.text ?: return
        val cursor = requireViewHolder().addCommentEditView.selectionStart
        val end = requireViewHolder().addCommentEditView.selectionEnd
        if (cursor != end) return
        if (cursor !in 0..editable.lastIndex) return
        if (editable.getOrNull(cursor) == '\u200B') {
            requireViewHolder().addCommentEditView.setSelection(cursor + 1)
        }
    }
}
