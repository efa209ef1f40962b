package mobi.garlavel.data.entity_new

/**
 * A stored mention of a user inside a comment's text, bounded by [startIndex] and [stopIndex].
 */
data class MentionEntity(
    val id: String,
    val userId: String,
    val nick: String,
    val startIndex: Int,
    val stopIndex: Int,
)
