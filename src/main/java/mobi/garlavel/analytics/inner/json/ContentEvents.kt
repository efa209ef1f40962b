/*
 * Declares the JSON bodies of content and comment inner stats events, each extending
 * InnerStatEvent with one field that Gson writes under "properties". Four building styles sit side
 * by side. One is a mutable properties field that stays null until setProperties fills it. Another
 * is a val computed in the initializer from constructor arguments. A third is a public constructor
 * that takes a ready Properties, and the fourth is a private constructor reached only through a
 * companion create or init. Most bodies are flat strings and flags about the feed, channel, tag
 * and item, but ContentMakeMemeTappedEvent nests property objects instead.
 */
package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.properties.ChannelProperty
import mobi.garlavel.analytics.inner.json.properties.ContentProperty
import mobi.garlavel.analytics.inner.json.properties.FeedProperty
import mobi.garlavel.analytics.inner.json.properties.TagProperty

/** "Content Viewed" and "Content Tag Tapped": where the item was seen and how it was shown. */
class ContentViewedEvent : InnerStatEvent() {
    /**
     * Null until setProperties runs; each call replaces it whole.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    /**
     * Passes thirteen values positionally into Properties. soundOn and scrolls are non-null, so
     * each call must supply them, while paused, featured and position may be null.
     */
    fun setProperties(
        feed: String?, contentId: String?, channel: String?, tag: String?, paused: Boolean?, featured: Boolean?,
        sharedUrl: String?, position: Int?, contentTag: String?, shareUrl: String?, containerId: String?,
        soundOn: Boolean, scrolls: Int
    ) {
        properties = Properties(
            feed, contentId, channel, tag, paused, featured, sharedUrl, position, contentTag, shareUrl, containerId,
            soundOn, scrolls
        )
    }

    /**
     * The flags go out with an "is_" prefix ("is_paused", "is_featured", "is_sound_on") and
     * scrolls goes out as "number_of_scrolls". sharedUrl and shareUrl are separate keys,
     * "shared_url" and "share_url".
     */
    data class Properties(
        @SerializedName("feed") val feed: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("is_paused") val paused: Boolean?,
        @SerializedName("is_featured") val featured: Boolean?,
        @SerializedName("shared_url") val sharedUrl: String?,
        @SerializedName("position") val position: Int?,
        @SerializedName("content_tag") val contentTag: String?,
        @SerializedName("share_url") val shareUrl: String?,
        @SerializedName("container_id") val containerId: String?,
        @SerializedName("is_sound_on") val soundOn: Boolean,
        @SerializedName("number_of_scrolls") val scrolls: Int
    )
}

/** "Content View Completed": the watched interval of a video item. */
class ContentViewCompleted private constructor(
    @SerializedName("properties") val properties: Properties
) : InnerStatEvent() {

    /**
     * Unlike ContentViewedEvent, paused is non-null here. The two Long offsets bound the watched
     * interval, muteDuration is the only nullable number, and pauseBehavior goes out as
     * "pause_behavior".
     */
    data class Properties(
        @SerializedName("feed") val feed: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("is_paused") val paused: Boolean,
        @SerializedName("start_offset") val startOffset: Long,
        @SerializedName("end_offset") val endOffset: Long,
        @SerializedName("shared_url") val sharedUrl: String?,
        @SerializedName("mute_duration") val muteDuration: Int?,
        @SerializedName("content_tag") val contentTag: String?,
        @SerializedName("pause_behavior") val pauseBehavior: String?,
        @SerializedName("is_sound_on") val soundOn: Boolean,
        @SerializedName("number_of_scrolls") val scrolls: Int
    )

    companion object {
        @JvmStatic
        fun create(
            feed: String?, contentId: String?, channel: String?, tag: String?, paused: Boolean, startOffset: Long,
            endOffset: Long, sharedUrl: String?, muteDuration: Int?, contentTag: String?, pauseBehavior: String?,
            soundOn: Boolean, scrolls: Int
        ) = ContentViewCompleted(
            Properties(
                feed, contentId, channel, tag, paused, startOffset, endOffset, sharedUrl, muteDuration, contentTag,
                pauseBehavior, soundOn, scrolls
            )
        )
    }
}

/** "Content Video Scrolled": a video was scrolled past, muted or not. */
class ContentVideoScrolled private constructor(
    @SerializedName("properties") val properties: Properties
) : InnerStatEvent() {

    /**
     * muted goes out as "is_muted", and postId is a key of its own beside content_id; only muted
     * is non-null.
     */
    data class Properties(
        @SerializedName("feed") val feed: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("is_muted") val muted: Boolean,
        @SerializedName("post_id") val postId: String?,
        @SerializedName("content_tag") val contentTag: String?
    )

    companion object {
        /**
         * This is the only way to build the event from outside the class; the seven values keep
         * the Properties order.
         */
        @JvmStatic
        fun create(
            feed: String?, contentId: String?, channel: String?, tag: String?, muted: Boolean, postId: String?,
            contentTag: String?
        ) = ContentVideoScrolled(Properties(feed, contentId, channel, tag, muted, postId, contentTag))
    }
}

/** "Content Zoomed". */
class ContentZoomedEvent : InnerStatEvent() {
    /**
     * Stays null until setProperties is called.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    /**
     * Passes six values straight into Properties; paused is a required Boolean here, whereas
     * ContentViewedEvent accepts null.
     */
    fun setProperties(feed: String?, contentId: String?, channel: String?, tag: String?, paused: Boolean, shareUrl: String?) {
        properties = Properties(feed, contentId, channel, tag, paused, shareUrl)
    }

    /**
     * paused goes out as "is_paused"; the Strings may all be null.
     */
    data class Properties(
        @SerializedName("feed") val feed: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("is_paused") val paused: Boolean,
        @SerializedName("share_url") val shareUrl: String?
    )
}

/** "Content Shared": where the item was shared from and how it was shown. */
class ContentSharedEvent : InnerStatEvent() {
    /**
     * Null until setProperties fills it.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    /**
     * All nine values are nullable Strings, so nothing but their order keeps, say, containerId and
     * sessionId apart.
     */
    fun setProperties(
        feed: String?, contentId: String?, channel: String?, tag: String?, viewingMode: String?, contentSource: String?,
        containerViewType: String?, containerId: String?, sessionId: String?
    ) {
        properties = Properties(feed, contentId, channel, tag, viewingMode, contentSource, containerViewType, containerId, sessionId)
    }

    /**
     * The keys are the snake_case field names, e.g. viewingMode as "viewing_mode" and
     * containerViewType as "container_view_type".
     */
    data class Properties(
        @SerializedName("feed") val feed: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("viewing_mode") val viewingMode: String?,
        @SerializedName("content_source") val contentSource: String?,
        @SerializedName("container_view_type") val containerViewType: String?,
        @SerializedName("container_id") val containerId: String?,
        @SerializedName("session_id") val sessionId: String?
    )
}

/** "Content Sharing Popup Viewed" and "Content Option Popup Viewed". */
class ContentSharingPopupViewedEvent(
    @SerializedName("properties") val properties: Properties
) : InnerStatEvent() {

    /**
     * The caller builds this and hands it to the public constructor. It matches
     * ContentSharedEvent's Properties minus contentSource and containerViewType.
     */
    data class Properties(
        @SerializedName("feed") val feed: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("viewing_mode") val viewingMode: String?,
        @SerializedName("container_id") val containerId: String?,
        @SerializedName("session_id") val sessionId: String?
    )
}

/** "Content Make A Meme Tapped": the feed, the item and its channel or tag, as their own objects. */
class ContentMakeMemeTappedEvent(
    @SerializedName("properties") val properties: ContentMakeMemeTappedProperties
) : InnerStatEvent() {

    /**
     * Each part is a property object of its own rather than a plain string, so the JSON nests
     * them, as in properties.feed holding an object; any of the four may be null.
     */
    class ContentMakeMemeTappedProperties(
        @SerializedName("feed") val feed: FeedProperty?,
        @SerializedName("content") val content: ContentProperty?,
        @SerializedName("channel") val channel: ChannelProperty?,
        @SerializedName("tag") val tag: TagProperty?
    )
}

/** An event whose only property is the content id ("Content Boost Viewed", "Content Marked As Read"). */
open class ContentIdEvent : InnerStatEvent() {
    /**
     * The class is open and both subclasses add nothing, so all three write the same JSON and
     * differ only in class.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    fun setProperties(contentId: String?) {
        // Wraps the id twice, giving properties.content.id; a null contentId is kept as null.
        properties = Properties(Properties.Content(contentId))
    }

    /**
     * These are data classes, so two bodies with the same id are equal.
     */
    data class Properties(@SerializedName("content") val content: Content) {
        data class Content(@SerializedName("id") val id: String?)
    }
}

/** "Content Boost Viewed". */
class ContentBoostViewedEvent : ContentIdEvent()

/** "Content Marked As Read". */
class ContentMarkedAsReadEvent : ContentIdEvent()

/** "Comment Viewed": the comment and where its content item was seen. */
class CommentViewedEvent(
    contentId: String?, commentId: String?, isReply: Boolean, parentCommentId: String?, date: String?, state: String?,
    feed: String?, channel: String?, tag: String?, hotkeySource: String?
) : InnerStatEvent() {
    /**
     * Built once in the initializer from the ten constructor values, so it cannot change after
     * creation.
     */
    @SerializedName("properties")
    val properties = Properties(contentId, commentId, isReply, parentCommentId, date, state, feed, channel, tag, hotkeySource)

    /**
     * isReply is the only non-null value. hotkeySource goes out as "hotkey_source" and
     * parentCommentId as "parent_comment_id".
     */
    data class Properties(
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("comment_id") val commentId: String?,
        @SerializedName("is_reply") val isReply: Boolean,
        @SerializedName("parent_comment_id") val parentCommentId: String?,
        @SerializedName("date") val date: String?,
        @SerializedName("state") val state: String?,
        @SerializedName("feed") val feed: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("hotkey_source") val hotkeySource: String?
    )
}

/** "Comment Shared" (InnerStatTracker.commentShared): an item opened from a feed, with its context. */
class CommentSharedEvent(
    feed: String?, feedName: String?, channel: String?, tag: String?, contentId: String?, contentType: String?,
    ageRestriction: Boolean, contentStatSource: String?, pauseBehavior: String?, containerId: String?, sessionId: String?
) : InnerStatEvent() {
    /**
     * Built once from the eleven constructor values, in the same order as Properties.
     */
    @SerializedName("properties")
    val properties = Properties(
        feed, feedName, channel, tag, contentId, contentType, ageRestriction, contentStatSource, pauseBehavior,
        containerId, sessionId
    )

    /**
     * feed and feedName are two keys, "feed" and "feed_name". ageRestriction is the only non-null
     * value, sent as "age_restriction".
     */
    data class Properties(
        @SerializedName("feed") val feed: String?,
        @SerializedName("feed_name") val feedName: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("content_type") val contentType: String?,
        @SerializedName("age_restriction") val ageRestriction: Boolean,
        @SerializedName("content_stat_source") val contentStatSource: String?,
        @SerializedName("pause_behavior") val pauseBehavior: String?,
        @SerializedName("container_id") val containerId: String?,
        @SerializedName("session_id") val sessionId: String?
    )
}

/** "Comments Opened": the item whose comments were opened and from where. */
class UserOpenCommentsEvent private constructor(
    @SerializedName("properties") val properties: Properties
) : InnerStatEvent() {

    /**
     * position is a String here, unlike the Int position of ContentViewedEvent; paused, sent as
     * "is_paused", is the only required value.
     */
    data class Properties(
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("content_type") val contentType: String?,
        @SerializedName("position") val position: String?,
        @SerializedName("post_id") val postId: String?,
        @SerializedName("is_paused") val paused: Boolean,
        @SerializedName("feed") val feed: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("feed_source") val feedSource: String?
    )

    companion object {
        /**
         * init takes the content item itself and copies its id and type into the body, so those
         * two always describe that item; the other seven values come from the caller unchanged.
         */
        @JvmStatic
        fun init(
            content: mobi.garlavel.rest.content.GarlaVel, position: String?, postId: String?, paused: Boolean,
            feed: String?, channel: String?, tag: String?, feedSource: String?
        ) = UserOpenCommentsEvent(
            Properties(content.id, content.type, position, postId, paused, feed, channel, tag, feedSource)
        )
    }
}

/** "Unreads Zero": a feed ran out of unread items. */
class UnreadsZeroEvent(@SerializedName("properties") val properties: Properties) : InnerStatEvent() {
    /**
     * All three may be null; each key equals the field name.
     */
    data class Properties(
        @SerializedName("feed") val feed: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?
    )
}

/** "Error Viewed": an error screen in a feed. */
class ErrorViewedEvent : InnerStatEvent() {
    /**
     * Null until setProperties builds it; each call replaces it.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    /**
     * error arrives as a nested ErrorProperty object and the other five as Strings, all nullable,
     * passed to Properties in the same order.
     */
    fun setProperties(
        error: mobi.garlavel.analytics.inner.json.properties.ErrorProperty?, viewingMode: String?, message: String?,
        channel: String?, tag: String?, feed: String?
    ) {
        properties = Properties(error, viewingMode, message, channel, tag, feed)
    }

    /**
     * A plain class, not a data class, so two instances with the same values are not equal under
     * equals.
     */
    class Properties(
        @SerializedName("error") val error: mobi.garlavel.analytics.inner.json.properties.ErrorProperty?,
        @SerializedName("viewing_mode") val viewingMode: String?,
        @SerializedName("message") val message: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("feed") val feed: String?
    )
}
