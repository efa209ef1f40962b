package app.mapper

import app.comments.model.TextFormattingEntity
import app.comments.model.TextRangeEntity
import app.convert.Converter
import mobi.garlavel.comments.models.TextFormatting
import mobi.garlavel.comments.models.TextRange

/**
 * Converts comment text formatting between entity and REST models. Each of the six styles is a
 * list of ranges given by a location and a length.
 */
class TextFormattingMapper : Converter<TextFormattingEntity?, TextFormatting?> {

    override fun toRest(from: TextFormattingEntity?): TextFormatting? {
        return from?.let { mapFormatting(it) }
    }

    override fun toEntity(from: TextFormatting?): TextFormattingEntity? {
        return from?.let { toEntityFormatting(it) }
    }

    /**
     * Each style list is mapped one range at a time. A null style list stays null and an empty one
     * stays empty, so the two cases stay distinct after conversion.
     */
    private fun mapFormatting(e: TextFormattingEntity): TextFormatting {
        return TextFormatting(
            bold = e.bold?.map { toTextRange(it) },
            italic = e.italic?.map { toTextRange(it) },
            strikethrough = e.strikethrough?.map { toTextRange(it) },
            underline = e.underline?.map { toTextRange(it) },
            quote = e.quote?.map { toTextRange(it) },
            spoiler = e.spoiler?.map { toTextRange(it) }
        )
    }

    /**
     * Location and length are copied unchanged. For example, location 3 and length 5 stays 3 and
     * 5, with no conversion between offset systems.
     */
    private fun toTextRange(range: TextRangeEntity): TextRange {
        return TextRange(range.location, range.length)
    }

    /**
     * TextFormattingEntity is built positionally, so the order bold, italic, strikethrough,
     * underline, quote, spoiler must match its constructor. Swapping two arguments would move
     * ranges to the wrong style without any compile error.
     */
    private fun toEntityFormatting(formatting: TextFormatting): TextFormattingEntity {
        return TextFormattingEntity(
            formatting.bold?.map { toRangeEntity(it) },
            formatting.italic?.map { toRangeEntity(it) },
            formatting.strikethrough?.map { toRangeEntity(it) },
            formatting.underline?.map { toRangeEntity(it) },
            formatting.quote?.map { toRangeEntity(it) },
            formatting.spoiler?.map { toRangeEntity(it) }
        )
    }

    private fun toRangeEntity(range: TextRange): TextRangeEntity {
        return TextRangeEntity(range.location, range.length)
    }
}
