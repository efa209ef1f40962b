package mobi.garlavel.comments.models

import co.`milavia`.bricks.DontObfuscate
import mobi.garlavel.rest.content.Thumb

/**
 * A content item attached to a comment (inline or found through a link in its text): just what
 * the comment views need to show a preview or hide it when the item or its creator is gone.
 */
@DontObfuscate
data class CommentContent(
    val id: String,
    val type: String,
    val isAbused: Boolean,
    val bgColor: String?,
    val shotStatus: String?,
    val state: String?,
    val contentSize: ContentSize?,
    val thumb: Thumb?,
    val source: ContentSource?,
    val creator: UserBlockedInfo?
) {
    /** The item was removed by its author or a moderator. */
    val isDeleted: Boolean
        get() = state == STATE_DELETED

    /** The item passed moderation; an item without a state counts as published. */
    val isContentApproved: Boolean
        get() = state == null || state == STATE_PUBLISHED

    private companion object {
        const val STATE_DELETED = "deleted"
        const val STATE_PUBLISHED = "published"
    }
}
