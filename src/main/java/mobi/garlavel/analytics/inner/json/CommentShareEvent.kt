/*
 * Builds the body of a comment share once, at construction: the eleven constructor values go into
 * Properties in the same order, and Gson writes them under "properties".
 */
package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName

/**
 * "Comment Shared" from the share sheet (AnalyticsEventSender.trackEvent): the comment, how it was
 * shared (e.g. "cl", its link copied) and the feed it was shared from.
 */
class CommentShareEvent(
    feed: String?, contentId: String?, channel: String?, tag: String?, shareType: String?, commentId: String?,
    isReply: Boolean, date: String?, parentCommentId: String?, state: String?, contentSource: String?
) : InnerStatEvent() {
    /**
     * Computed in the initializer and held in a val, so the properties cannot change after
     * creation.
     */
    @SerializedName("properties")
    val properties = Properties(
        feed, contentId, channel, tag, shareType, commentId, isReply, date, parentCommentId, state, contentSource
    )

    /**
     * isReply is the only non-null value; each key is the snake_case form of its field name.
     */
    data class Properties(
        @SerializedName("feed") val feed: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("share_type") val shareType: String?,
        @SerializedName("comment_id") val commentId: String?,
        @SerializedName("is_reply") val isReply: Boolean,
        @SerializedName("date") val date: String?,
        @SerializedName("parent_comment_id") val parentCommentId: String?,
        @SerializedName("state") val state: String?,
        @SerializedName("content_source") val contentSource: String?
    )
}
