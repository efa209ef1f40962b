/*
 * Defines the push-related events sent to the inner stats, each a subclass of InnerStatEvent whose
 * payload sits under the JSON key "properties". Two patterns are used: the closed and received
 * events start with null properties that the caller fills through setProperties, while the others
 * take their properties in a private constructor and are built only through companion factories.
 * The two fullscreen tap events share PushFullscreenProperties, and the three lock-screen events
 * share LockScreenPushProperties, which is built straight from a PushAnalyticsData. JSON keys come
 * from the SerializedName annotations, so Kotlin names such as unreadPushes are sent as
 * "badge_num".
 */
package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.PushAnalyticsData

/** "Push Notifications Closed": the dismissed push. */
class PushNotificationClosedEvent : InnerStatEvent() {
    /**
     * Stays null until setProperties is called, so an event built without that call carries no
     * properties.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    /**
     * The eight values go into a nested "push" object, giving properties.push.campaign_id and so
     * on. pushType is sent as "type" and pushCause as "cause". A second call replaces the whole
     * object rather than merging into it.
     */
    fun setProperties(
        campaignId: String?, messageId: String?, trackCode: String?, pushType: String?, pushCause: String?,
        title: String?, unreadPushes: Int?, text: String?
    ) {
        properties = Properties(Properties.Push(campaignId, messageId, trackCode, pushType, pushCause, title, unreadPushes, text))
    }

    /**
     * Holds one nested "push" object, unlike PushReceivedEvent, whose fields sit directly under
     * "properties".
     */
    class Properties(@SerializedName("push") val push: Push) {
        data class Push(
            @SerializedName("campaign_id") val campaignId: String?,
            @SerializedName("message_id") val messageId: String?,
            @SerializedName("track_code") val trackCode: String?,
            @SerializedName("type") val type: String?,
            @SerializedName("cause") val cause: String?,
            @SerializedName("title") val title: String?,
            @SerializedName("badge_num") val unreadPushes: Int?,
            @SerializedName("text") val text: String?
        )
    }
}

/** "Push Received": the push as it arrived, in the order the tracker passes it. */
class PushReceivedEvent : InnerStatEvent() {
    /**
     * Null until setProperties is called, the same as in PushNotificationClosedEvent.
     */
    @SerializedName("properties")
    var properties: Properties? = null

    /**
     * The nineteen arguments are passed by position, in the same order as the Properties
     * constructor. Many of them share the type String?, so swapping two in a call still compiles
     * but sends values under the wrong keys. silent is a non-null Boolean, so "is_silent" always
     * has a value once this has run.
     */
    fun setProperties(
        source: String?, id: String?, pushType: String?, pushId: String?, trackCode: String?, title: String?,
        unreadPushes: Int?, silent: Boolean, url: String?, managerId: Long?, imageUrl: String?, notificationId: String?,
        channelName: String?, wallpaper: String?, lockscreenShown: Boolean?, position: Int?, mascot: String?,
        appsFlyerLink: String?, contentId: String?
    ) {
        properties = Properties(
            source, id, pushType, pushId, trackCode, title, unreadPushes, silent, url, managerId, imageUrl,
            notificationId, channelName, wallpaper, lockscreenShown, position, mascot, appsFlyerLink, contentId
        )
    }

    /**
     * A flat object: each field is a direct child of "properties". pushType is sent as "type", and
     * managerId is a Long? rather than text.
     */
    data class Properties(
        @SerializedName("source") val source: String?,
        @SerializedName("id") val id: String?,
        @SerializedName("type") val pushType: String?,
        @SerializedName("push_id") val pushId: String?,
        @SerializedName("track_code") val trackCode: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("badge_num") val unreadPushes: Int?,
        @SerializedName("is_silent") val silent: Boolean,
        @SerializedName("url") val url: String?,
        @SerializedName("manager_id") val managerId: Long?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("notification_id") val notificationId: String?,
        @SerializedName("channel_name") val channelName: String?,
        @SerializedName("wallpaper") val wallpaper: String?,
        @SerializedName("is_lockscreen_shown") val lockscreenShown: Boolean?,
        @SerializedName("position") val position: Int?,
        @SerializedName("mascot") val mascot: String?,
        @SerializedName("appsflyer_link") val appsFlyerLink: String?,
        @SerializedName("content_id") val contentId: String?
    )
}

/** The fullscreen push's fields, shared by its app-open and dismiss taps. */
data class PushFullscreenProperties(
    @SerializedName("campaign_id") val campaignId: String?,
    @SerializedName("message_id") val messageId: String?,
    @SerializedName("track_code") val trackCode: String?,
    @SerializedName("type") val pushType: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("badge_num") val unreadPushes: Int?,
    @SerializedName("is_silent") val silent: Boolean,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("continue_action_num") val continueActionNum: Long?,
    @SerializedName("button_text") val buttonText: String?,
    @SerializedName("button_deeplink") val buttonDeeplink: String?,
    @SerializedName("revive_text") val reviveText: String?,
    @SerializedName("revive_expire") val reviveExpire: String?,
    @SerializedName("denormalize") val denormalize: Boolean?
)

/** "Push Fullscreen App Open Tapped". */
class PushFullscreenAppOpenTapped private constructor(
    @SerializedName("properties") val properties: PushFullscreenProperties
) : InnerStatEvent() {
    /**
     * The constructor is private, so create is the only way to build this event. It packs its
     * fifteen arguments, in order, into a single PushFullscreenProperties.
     */
    companion object {
        /**
         * Lets Java call PushFullscreenAppOpenTapped.create(...) directly, without going through
         * Companion.
         */
        @JvmStatic
        fun create(
            campaignId: String?, messageId: String?, trackCode: String?, pushType: String?, title: String?,
            text: String?, unreadPushes: Int?, silent: Boolean, imageUrl: String?, continueActionNum: Long?,
            buttonText: String?, buttonDeeplink: String?, reviveText: String?, reviveExpire: String?, denormalize: Boolean?
        ) = PushFullscreenAppOpenTapped(
            PushFullscreenProperties(
                campaignId, messageId, trackCode, pushType, title, text, unreadPushes, silent, imageUrl,
                continueActionNum, buttonText, buttonDeeplink, reviveText, reviveExpire, denormalize
            )
        )
    }
}

/** "Push Fullscreen Dismiss Tapped". */
class PushFullscreenDismissTapped private constructor(
    @SerializedName("properties") val properties: PushFullscreenProperties
) : InnerStatEvent() {
    /**
     * Takes the same arguments in the same order as PushFullscreenAppOpenTapped.create, so both
     * taps send the same property shape and differ only in event class.
     */
    companion object {
        @JvmStatic
        fun create(
            campaignId: String?, messageId: String?, trackCode: String?, pushType: String?, title: String?,
            text: String?, unreadPushes: Int?, silent: Boolean, imageUrl: String?, continueActionNum: Long?,
            buttonText: String?, buttonDeeplink: String?, reviveText: String?, reviveExpire: String?, denormalize: Boolean?
        ) = PushFullscreenDismissTapped(
            PushFullscreenProperties(
                campaignId, messageId, trackCode, pushType, title, text, unreadPushes, silent, imageUrl,
                continueActionNum, buttonText, buttonDeeplink, reviveText, reviveExpire, denormalize
            )
        )
    }
}

/** "Push Image Not Loaded": how long the push waited for its picture. */
class PushImageNotLoadedEvent private constructor(
    @SerializedName("properties") val properties: Properties
) : InnerStatEvent() {
    /**
     * campaignId is a Long? here, while the other push events in this file carry it as a String?.
     */
    data class Properties(
        @SerializedName("elapsed_sec") val elapsedSec: Int,
        @SerializedName("campaign_id") val campaignId: Long?,
        @SerializedName("message_id") val messageId: String?,
        @SerializedName("type") val type: String?
    )

    /**
     * The constructor is private, so from is the only way to build this event.
     */
    companion object {
        @JvmStatic
        fun from(elapsedSec: Int, campaignId: Long?, messageId: String?, type: String?) =
            PushImageNotLoadedEvent(Properties(elapsedSec, campaignId, messageId, type))
    }
}

/** The push a lock-screen action was taken on. */
data class LockScreenPushProperties(
    @SerializedName("type") val type: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("content_id") val contentId: String?,
    @SerializedName("cause") val cause: String?,
    @SerializedName("featured_show_at") val featuredShowAt: Long?,
    @SerializedName("issue_id") val issueId: String?,
    @SerializedName("issue_type") val issueType: String?,
    @SerializedName("title") val title: String?
) {
    /**
     * Copies the push's fields by position: pushText becomes "text", pushCause becomes "cause",
     * and contextTitle becomes "title".
     */
    constructor(push: PushAnalyticsData) : this(
        push.pushType, push.pushText, push.contentId, push.pushCause, push.featuredShowAt, push.issueId,
        push.issueType, push.contextTitle
    )
}

/** "Push Smiled On Lock Screen". */
class PushSmiledOnLockScreenEvent private constructor(
    @SerializedName("properties") val properties: LockScreenPushProperties
) : InnerStatEvent() {
    /**
     * Builds the properties through the PushAnalyticsData constructor, so the smile, unsmile and
     * republish events all take the same fields from the same push.
     */
    companion object {
        @JvmStatic
        fun of(push: PushAnalyticsData) = PushSmiledOnLockScreenEvent(LockScreenPushProperties(push))
    }
}

/** "Push Unsmiled On Lock Screen". */
class PushUnsmiledOnLockScreenEvent private constructor(
    @SerializedName("properties") val properties: LockScreenPushProperties
) : InnerStatEvent() {
    /**
     * Same construction as PushSmiledOnLockScreenEvent.of; only the event class differs.
     */
    companion object {
        @JvmStatic
        fun of(push: PushAnalyticsData) = PushUnsmiledOnLockScreenEvent(LockScreenPushProperties(push))
    }
}

/** "Push Republished On Lock Screen". */
class PushRepublishedOnLockScreenEvent private constructor(
    @SerializedName("properties") val properties: LockScreenPushProperties
) : InnerStatEvent() {
    /**
     * Same construction as the other two lock-screen events; only the event class differs.
     */
    companion object {
        @JvmStatic
        fun of(push: PushAnalyticsData) = PushRepublishedOnLockScreenEvent(LockScreenPushProperties(push))
    }
}
