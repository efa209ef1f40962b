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

/**
 * Checks on an ad source that the analytics share: a source with a fallback name reports its
 * slot under that name instead of the adapter's placement.
 */
object AdSourceTypes {
    fun hasFallbackName(sourceType: AdSourceType?): Boolean = sourceType?.fallbackName != null
}
