package ads.nativead.model

/**
 * A null receiver gives false; both comment sources match even though their sourceName is the
 * same.
 */
fun AdSourceType?.isCommentsSource() = when (this) {
    is CommentsRepliesAdSource,
    is CommentsAdSource,
    -> true
    else -> false
}
