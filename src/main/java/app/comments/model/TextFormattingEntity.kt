/*
 * Groups text ranges by style; each list defaults to empty but may still be set to null, so
 * readers must handle both.
 */
package app.comments.model

data class TextFormattingEntity(
    val bold: List<TextRangeEntity>? = emptyList(),
    val italic: List<TextRangeEntity>? = emptyList(),
    val strikethrough: List<TextRangeEntity>? = emptyList(),
    val underline: List<TextRangeEntity>? = emptyList(),
    val quote: List<TextRangeEntity>? = emptyList(),
    val spoiler: List<TextRangeEntity>? = emptyList()
)
