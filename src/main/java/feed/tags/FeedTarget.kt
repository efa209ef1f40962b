/*
 * Maps a feed name and value to a target. The tag-style feeds fill tagName, the channel feed fills
 * channelName, and a null or unknown feed name leaves both null.
 */
package feed.tags

class FeedTarget private constructor(
    val channelName: String? = null,
    val tagName: String? = null
) {
    companion object {
        @JvmStatic
        fun create(feedName: String?, value: String?): FeedTarget {
            if (feedName != null) {
                when (feedName) {
                    "explore_tags", "explore_memes", "tag" -> return FeedTarget(tagName = value)
                    "channel" -> return FeedTarget(channelName = value)
                }
            }
            return FeedTarget()
        }
    }
}
