/*
 * Converts between comment text carrying Android spans and TextFormatting range lists. toJson
 * reads style, strikethrough, underline, LinkSpan and QuoteMarker spans, maps their indices into
 * the trimmed text with quote markers removed, and serializes the result with Gson. format
 * reverses this for editing: it inserts a zero-width space at the start of the first quote, shifts
 * every range past it and attaches editable spans. formatWithView applies display spans at the
 * stored indices unchanged. Colors come once from the ResourceProvider.
 */
package comments.formatting

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.widget.TextView
import co.briroto.x.R
import com.google.gson.Gson
import comment.formatting.boolToInt
import comment.formatting.safeSetSpan
import mobi.garlavel.comments.controllers.formatting.spans.CustomUnderlineSpan
import mobi.garlavel.comments.controllers.formatting.spans.SpoilerEditTextSpan
import mobi.garlavel.comments.models.TextFormatting
import mobi.garlavel.comments.models.TextRange
import resources.ResourceProvider
import spoiler.LinkSpan
import spoiler.QuoteBlockSpan
import spoiler.QuoteMarginSpan
import spoiler.QuoteMarker
import spoiler.SpoilerSpan

/**
 * spoilerEnabled and quoteEnabled gate only the spans that format and formatWithView add; toJson
 * reads quote markers and spoiler spans regardless.
 */
class SpannableCommentFormatter(
    private val gson: Gson,
    private val resourcesProvider: ResourceProvider,
    private val spoilerEnabled: Boolean,
    private val quoteEnabled: Boolean
) : CommentTextFormatter {
    private val quoteIconRes = R.drawable.ic_quote_style_12
    /**
     * Resolved once at construction and shared by every span this formatter creates.
     */
    private val quinaryColor =
        resourcesProvider.getColor(R.color.text_icons_quinary)
    private val tertiaryColor =
        resourcesProvider.getColor(R.color.text_icons_tertiary)
    private val surfaceColor =
        resourcesProvider.getColor(R.color.surface_alpha_primary)
    private val primaryTextColor =
        resourcesProvider.getColor(R.color.text_icons_primary)
    /**
     * Same color resource as primaryTextColor; spoiler spans receive one as the revealed text
     * color and the other as the star color.
     */
    private val primaryIconColor =
        resourcesProvider.getColor(R.color.text_icons_primary)

    override fun toJson(text: CharSequence): String? {
        if (text.isEmpty()) return null

        // Wrapping lets getSpans run on any CharSequence; a plain String has no spans, so toJson
        // then returns null.
        val spannable = text as? Spannable ?: SpannableString(text)
        val originalText = text.toString()
        val trimmedText = originalText.trim()

        // Example: "  hi " gives trimmed "hi", trimStartOffset 2 and trimEndOffset 5 - 2 - 2 = 1.
        val trimStartOffset = originalText.indexOf(trimmedText)
        val trimEndOffset = originalText.length - trimmedText.length - trimStartOffset

        // Maps each span of the class, optionally filtered, to a range in the trimmed, marker-free
        // text; spans whose ends cannot be mapped or collapse to nothing are dropped.
        fun findSpanRanges(
            spanClass: Class<out Any>,
            quoteOffsets: List<Int>,
            filter: ((Any) -> Boolean)? = null
        ): List<TextRange> {
            val spans = spannable.getSpans(0, spannable.length, spanClass)
            return spans
                .filter { filter?.invoke(it) ?: true }
                .mapNotNull { span ->
                    val start = adjustIndex(
                        spannable.getSpanStart(span),
                        originalText.length,
                        trimStartOffset,
                        trimEndOffset,
                        quoteOffsets
                    )
                    val end = adjustIndex(
                        spannable.getSpanEnd(span),
                        originalText.length,
                        trimStartOffset,
                        trimEndOffset,
                        quoteOffsets
                    )
                    if (start == -1 || end == -1 || end <= start) return@mapNotNull null
                    TextRange(start, end - start)
                }
        }

        // Quote ranges together with the positions of their zero-width markers
        fun findQuoteRanges(): Pair<List<TextRange>, List<Int>> {
            // Only QuoteMarker spans whose text contains a zero-width space count. The stored
            // offset is the marker's raw index, matching the raw indices adjustIndex compares
            // against, and the length excludes the marker. Example: a span over 4 to 10 with no
            // leading whitespace and the marker at 4 gives location 4, length 5.
            val spans = spannable.getSpans(0, spannable.length, QuoteMarker::class.java)
            val ranges = mutableListOf<TextRange>()
            val offsets = mutableListOf<Int>()
            for (span in spans) {
                val spanStart = spannable.getSpanStart(span)
                val spanEnd = spannable.getSpanEnd(span)
                val spanText = originalText.substring(spanStart, spanEnd)
                val markerIndex = spanText.indexOf('\u200B')
                if (markerIndex < 0) continue
                // Quote boundaries are mapped with no marker list, so earlier markers do not move
                // them, unlike the other span kinds.
                val adjustedStart = adjustIndex(
                    spanStart,
                    originalText.length,
                    trimStartOffset,
                    trimEndOffset,
                    emptyList()
                )
                val adjustedEnd = adjustIndex(
                    spanEnd,
                    originalText.length,
                    trimStartOffset,
                    trimEndOffset,
                    emptyList()
                )
                if (adjustedStart == -1 || adjustedEnd == -1 || adjustedEnd <= adjustedStart) continue
                offsets.add(spanStart + markerIndex)
                ranges.add(TextRange(adjustedStart, adjustedEnd - adjustedStart - 1))
            }
            return ranges to offsets
        }

        val quoteResult = findQuoteRanges()

        // Quotes are read first because their marker offsets are subtracted from every other
        // range. Only StyleSpans whose style is exactly BOLD count here, and exactly ITALIC below;
        // a BOLD_ITALIC span matches neither.
        val boldRanges =
            ListUtils.copyOf(findSpanRanges(StyleSpan::class.java, quoteResult.second) { (it as StyleSpan).style == Typeface.BOLD })

        val italicRanges =
            ListUtils.copyOf(findSpanRanges(StyleSpan::class.java, quoteResult.second) { (it as StyleSpan).style == Typeface.ITALIC })
        val strikethroughRanges = ListUtils.copyOf(findSpanRanges(StrikethroughSpan::class.java, quoteResult.second))
        val underlineRanges = ListUtils.copyOf(findSpanRanges(CustomUnderlineSpan::class.java, quoteResult.second))
        // Spoiler ranges are taken from LinkSpan spans.
        val spoilerRanges = ListUtils.copyOf(findSpanRanges(LinkSpan::class.java, quoteResult.second))

        // Empty lists become null, so isEmpty can detect no formatting from nulls alone.
        val textFormatting = TextFormatting(
            bold = boldRanges.takeIf { it.isNotEmpty() },
            italic = italicRanges.takeIf { it.isNotEmpty() },
            strikethrough = strikethroughRanges.takeIf { it.isNotEmpty() },
            underline = underlineRanges.takeIf { it.isNotEmpty() },
            quote = quoteResult.first.takeIf { it.isNotEmpty() },
            spoiler = spoilerRanges.takeIf { it.isNotEmpty() }
        )

        if (textFormatting.isEmpty()) return null

        return gson.toJson(textFormatting)
    }

    override fun format(text: CharSequence?, textFormatting: TextFormatting?): SpannableString {
        // Without text or formatting the text comes back unstyled, a null text becoming an empty
        // string.
        if (text == null || textFormatting == null) {
            return SpannableString(text ?: "")
        }

        val textString = text.toString()
        val spannableBuilder = SpannableStringBuilder(textString)
        var firstMarkerIndex: Int? = null
        // Only the first quote range gets a marker and survives into the result; further quote
        // ranges are dropped.
        val quoteStart = textFormatting.quote?.firstOrNull()
        if (quoteStart != null) {
            val quoteLocation = quoteStart.location ?: 0
            val quoteLength = quoteStart.length ?: 0
            val quoteEnd = quoteLocation + quoteLength
            // Needs a location inside the text and a positive length; a null location counts as 0
            // here.
            if (quoteLocation in textString.indices && quoteEnd > quoteLocation) {
                val quoteSlice = textString.subSequence(
                    quoteLocation.coerceAtMost(textString.length),
                    quoteEnd.coerceAtMost(textString.length)
                )
                // The marker goes after any newlines that open the quote. Example: a quote at 2 of
                // length 4 whose first two characters are newlines puts the marker at 4; a quote
                // of newlines only puts it at the quote's end.
                val markerIndex = if (quoteSlice.startsWith("\n")) {
                    val leadingNewlines = quoteSlice.indexOfFirst { it != '\n' }
                        .let { if (it == -1) quoteSlice.length else it }
                    quoteLocation + leadingNewlines
                } else {
                    quoteLocation
                }
                firstMarkerIndex = markerIndex
                // The quote start is marked with a zero-width space
                if (markerIndex <= spannableBuilder.length) {
                    val existing = spannableBuilder.getOrNull(markerIndex)
                    if (existing != '\u200B') {
                        spannableBuilder.insert(markerIndex, "\u200B")
                    }
                }
            }
        }

        // The quote is widened by one to cover the marker. Example: quote at 2, length 4, marker
        // at 2 gives location 3 - 1 = 2, length 5; with the marker at 4, location stays 2 and
        // length becomes 5.
        val quoteRange = textFormatting.quote?.firstOrNull()?.let { quote ->
            val start = quote.location
            val length = quote.length
            if (start == null || length == null || length <= 0) return@let null
            val shouldShift = firstMarkerIndex != null &&
                    firstMarkerIndex in start..(start + length)
            val shiftedStart = if (start >= (firstMarkerIndex ?: 0)) {
                start + 1
            } else {
                start
            }
            val shiftedLength = length + boolToInt(shouldShift)
            TextRange(
                location = shiftedStart - boolToInt(shouldShift && shiftedStart > start),
                length = shiftedLength
            )
        }

        // Ranges starting at or after the marker move right by one; a range containing the marker
        // past its start grows by one. Example: bold 3 to 8 with the marker at 5 becomes length 6. Ranges with
        // missing or non-positive length are dropped.
        fun shiftRanges(list: List<TextRange>?): List<TextRange>? {
            // Without a marker the list is returned as is, so null or non-positive lengths are
            // filtered only later by applySpans.
            val markerIndex = firstMarkerIndex ?: return list
            return list?.mapNotNull { range ->
                val start = range.location
                val length = range.length
                if (start == null || length == null || length <= 0) return@mapNotNull null
                val shiftedStart = if (start >= markerIndex) {
                    start + 1
                } else {
                    start
                }
                // The range's first index is excluded, so a range starting at the marker only
                // moves, and one ending exactly at it neither moves nor grows.
                val shouldExtend = ((start + 1) until (start + length)).contains(markerIndex)
                val shiftedLength = length + boolToInt(shouldExtend)
                TextRange(shiftedStart, shiftedLength)
            }
        }

        val shiftedFormatting = TextFormatting(
            bold = shiftRanges(textFormatting.bold),
            italic = shiftRanges(textFormatting.italic),
            strikethrough = shiftRanges(textFormatting.strikethrough),
            underline = shiftRanges(textFormatting.underline),
            quote = quoteRange?.let { listOf(it) },
            spoiler = shiftRanges(textFormatting.spoiler)
        )

        // Spans go on a copy made after the insertion, so the shifted indices match the text
        // holding the marker.
        val spannableString = SpannableString(spannableBuilder)

        applySpans(spannableString, shiftedFormatting.bold) { start, end ->
            StyleSpan(Typeface.BOLD)
        }

        applySpans(spannableString, shiftedFormatting.italic) { start, end ->
            StyleSpan(Typeface.ITALIC)
        }

        applySpans(spannableString, shiftedFormatting.strikethrough) { start, end ->
            StrikethroughSpan()
        }

        applySpans(spannableString, shiftedFormatting.underline) { start, end ->
            CustomUnderlineSpan()
        }
        if (quoteEnabled) {
            applySpans(spannableString, shiftedFormatting.quote) { start, end ->
                QuoteMarginSpan(
                    stripeColor = quinaryColor,
                    quoteTextColor = tertiaryColor,
                    drawableResId = quoteIconRes
                )
            }
        }
        if (spoilerEnabled) {
            applySpans(spannableString, shiftedFormatting.spoiler) { start, end ->
                SpoilerEditTextSpan(surfaceColor)
            }
        }

        return spannableString
    }

    override fun formatWithView(
        text: CharSequence?,
        textFormatting: TextFormatting?,
        textView: TextView?
    ): SpannableString {
        // Without a TextView nothing is applied, not even bold or italic.
        if (text == null || textFormatting == null || textView == null) {
            return SpannableString(text ?: "")
        }

        // No marker is inserted and no range shifted: stored ranges apply to the text as given.
        val spannableString = SpannableString(text)

        applySpans(spannableString, textFormatting.bold) { start, end ->
            StyleSpan(Typeface.BOLD)
        }

        applySpans(spannableString, textFormatting.italic) { start, end ->
            StyleSpan(Typeface.ITALIC)
        }

        applySpans(spannableString, textFormatting.strikethrough) { start, end ->
            StrikethroughSpan()
        }

        applySpans(spannableString, textFormatting.underline) { start, end ->
            CustomUnderlineSpan()
        }
        if (quoteEnabled) {
            // QuoteBlockSpan and SpoilerSpan also receive the clamped start and end that
            // applySpans computed.
            applySpans(spannableString, textFormatting.quote) { start, end ->
                QuoteBlockSpan(
                    startOffset = start,
                    endOffset = end,
                    drawableResId = quoteIconRes,
                    stripeColor = quinaryColor,
                    quoteTextColor = tertiaryColor
                )
            }
        }
        if (spoilerEnabled) {
            applySpans(spannableString, textFormatting.spoiler) { start, end ->
                SpoilerSpan(
                    start = start,
                    end = end,
                    backgroundColor = surfaceColor,
                    revealedTextColor = primaryTextColor,
                    starColor = primaryIconColor
                ).apply {
                    setTextView(textView)
                }
            }
        }

        return spannableString
    }

    /**
     * True only when all six lists are null; an empty but non-null list counts as formatting.
     */
    private fun TextFormatting.isEmpty(): Boolean {
        return bold == null && italic == null && strikethrough == null &&
                underline == null && quote == null && spoiler == null
    }

    /**
     * Maps a raw index in the untrimmed text to its position in the trimmed text with quote
     * markers removed; -1 means it lies outside the trimmed text.
     */
    private fun adjustIndex(
        index: Int,
        originalLength: Int,
        trimStartOffset: Int,
        trimEndOffset: Int,
        quoteOffsets: List<Int>,
    ): Int {
        val trimmedEnd = originalLength - trimEndOffset
        if (index !in trimStartOffset..originalLength) {
            return -1
        }
        // Only an index at the very end is pulled back to the trimmed end; other indices in
        // trailing whitespace fail the next check. Example: for "  hi  " index 6 becomes 4 and
        // maps to 2, index 5 gives -1, index 3 maps to 1.
        val clampedIndex = if (index > trimmedEnd && index == originalLength) {
            trimmedEnd
        } else {
            index
        }
        if (clampedIndex !in trimStartOffset..trimmedEnd) {
            return -1
        }
        val shifted = clampedIndex - trimStartOffset
        // Markers are counted against the raw index: with no leading whitespace and a marker at 2,
        // index 6 maps to 5.
        val quoteCount = quoteOffsets.count { it < index }
        return shifted - quoteCount
    }

    /**
     * Ranges with a null location or length are skipped; both ends are clamped into the text and
     * empty results skipped. Example: location 8, length 10 on 12 characters gives a span from 8
     * to 12.
     */
    private fun applySpans(
        spannable: Spannable,
        ranges: List<TextRange>?,
        spanProvider: (start: Int, end: Int) -> Any
    ) {
        ranges?.forEach { range ->
            val start = range.location ?: return@forEach
            val length = range.length ?: return@forEach
            val end = (start + length).coerceIn(0, spannable.length)
            val safeStart = start.coerceIn(0, spannable.length)
            if (safeStart < end) {
                // Exclusive-exclusive spans do not grow when text is typed at their edges.
                spannable.safeSetSpan(spanProvider(safeStart, end), safeStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
