package app.feed3

/**
 * What the feed asks of anything it shows as an item (a post, a comment's thumb): whether it is a
 * web app rather than media, and whether its author is blocked, which hides it behind a preview.
 */
interface FeedContent {

    fun isWebAppContent(): Boolean

    fun isContentFromBlockedUser(): Boolean
}
