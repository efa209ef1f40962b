/*
 * Describes one text span by location and length; either may be null.
 */
package app.comments.model

data class TextRangeEntity(
    val location: Int? = null,
    val length: Int? = null
)
