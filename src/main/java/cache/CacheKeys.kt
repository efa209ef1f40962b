package cache

/**
 * Names the media cache's file of one post's media: the post id and a hash of the URL it loads
 * from, so the same post with another media URL (another quality or format) gets its own file,
 * and the prefetcher, the player and the saver all find the same one.
 */
object CacheKeys {

    @JvmStatic
    fun createKey(contentId: String, url: String?): String =
        contentId + "_" + Integer.toHexString((url ?: "").hashCode())
}
