package mobi.garlavel.comments.models

import android.graphics.Point
import app.feed3.FeedContent
import app.ui.text.ColorUtils
import co.`milavia`.bricks.DontObfuscate
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.Thumb
import thumbnail.ThumbInfo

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
    @get:JvmName("getCommentContentSize") val contentSize: ContentSize?,
    val thumb: Thumb?,
    val source: ContentSource?,
    val creator: UserBlockedInfo?
) : FeedContent, ThumbInfo {
    /** The item was removed by its author or a moderator. */
    val isDeleted: Boolean
        get() = state == STATE_DELETED

    /** The item passed moderation; an item without a state counts as published. */
    val isContentApproved: Boolean
        get() = state == null || state == STATE_PUBLISHED

    override fun isWebAppContent(): Boolean = type == GarlaVel.TYPE_APP

    override fun isContentFromBlockedUser(): Boolean = creator?.isBlocked == true

    override fun getContentSize(): Point? = contentSize?.let { Point(it.width, it.height) }

    override fun getProportionalThumbUrl(): String? =
        thumb?.run { proportional_webp_url.takeUnless { it.isNullOrEmpty() } ?: proportional_url.takeUnless { it.isNullOrEmpty() } }

    override fun getProportionalThumbSize(): Point? = thumb?.proportional_size?.let { Point(it.w, it.h) }

    /** As the comment thumbs choose: WebP first, [large] falling back to the normal size. */
    override fun getThumbUrl(large: Boolean): String? =
        thumb?.run {
            listOfNotNull(
                large_webp_url.takeIf { large },
                large_url.takeIf { large },
                webp_url,
                url
            ).firstOrNull { it.isNotEmpty() }
        }

    override fun getThumbPlaceholderColor(): Int = ColorUtils.parseColorOrZero(bgColor)

    private companion object {
        const val STATE_DELETED = "deleted"
        const val STATE_PUBLISHED = "published"
    }
}
