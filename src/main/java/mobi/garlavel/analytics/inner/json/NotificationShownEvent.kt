/*
 * Builds the Gson-serialized analytics event for a shown notification, with the push details
 * nested inside a "properties" JSON object. The static factory `of` takes a flat list of push,
 * content and channel attributes. It puts the token in a PushToken under "push_token" and
 * everything else in a NotificationShownProperty under "push". Each Kotlin property's JSON key
 * comes from its @SerializedName annotation, so renaming a property keeps the wire format while
 * editing an annotation changes it.
 */
package mobi.garlavel.analytics.inner.json

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.models.PushToken

/**
 * Adds only the "properties" payload on top of what it extends from InnerStatEvent.
 */
@DontObfuscate
class NotificationShownEvent(
        @SerializedName("properties")
        val pushReceivedProperties: NotificationShownProperties
) : InnerStatEvent() {

    companion object {

        @JvmStatic
        fun of(
                pushToken: String?,
                pushType: String?,
                pushTypeId: String?,
                pushText: String?,
                contentId: String?,
                pushCause: String?,
                numberOfBadges: Int?,
                hasImageUrl: Boolean,
                imageUrl: String?,
                featuredShowAt: Long?,
                issueId: String?,
                issueType: String?,
                pushTitle: String?,
                ringerMode: String?,
                isFullscreenPush: Boolean?,
                isScreenBlocked: Boolean?,
                channelImportance: Int?,
                channelName: String?,
                channelId: String?,
                visualType: String?
        ) = NotificationShownEvent(
                NotificationShownProperties(
                        PushToken(pushToken),
                        NotificationShownProperty(
                                mType = pushType,
                                mTypeId = pushTypeId,
                                mText = pushText,
                                mNumberOfBadges = numberOfBadges,
                                mHasImageUrl = hasImageUrl,
                                mImageUrl = imageUrl,
                                mContentId = contentId,
                                mPushCause = pushCause,
                                mFeaturedShowAt = featuredShowAt,
                                mIssueId = issueId,
                                mIssueType = issueType,
                                mTitle = pushTitle,
                                mRingerMode = ringerMode,
                                isFullscreenPush = isFullscreenPush,
                                isScreenBlocked = isScreenBlocked,
                                channelImportance = channelImportance,
                                channelName = channelName,
                                channelId = channelId,
                                visualType = visualType
                        )
                )
        )

    }

    /**
     * Flat JSON object placed under "push". hasImageUrl is the only non-nullable field, so it
     * always holds true or false, while every other field may be null. As a data class it gets
     * value equality and a field-by-field toString.
     */
    data class NotificationShownProperty(
            @SerializedName("type")
            val mType: String?,
            @SerializedName("type_id")
            val mTypeId: String?,
            @SerializedName("text")
            val mText: String?,
            @SerializedName("badge_num")
            val mNumberOfBadges: Int?,
            @SerializedName("has_image_url")
            val mHasImageUrl: Boolean,
            @SerializedName("image_url")
            val mImageUrl: String?,
            @SerializedName("content_id")
            val mContentId: String?,
            @SerializedName("cause")
            val mPushCause: String?,
            @SerializedName("featured_show_at")
            val mFeaturedShowAt: Long?,
            @SerializedName("issue_id")
            val mIssueId: String?,
            @SerializedName("issue_type")
            val mIssueType: String?,
            @SerializedName("title")
            val mTitle: String?,
            @SerializedName("ringer_mode")
            val mRingerMode: String?,
            @SerializedName("fullscreen")
            val isFullscreenPush: Boolean?,
            @SerializedName("is_screen_blocked")
            val isScreenBlocked: Boolean?,
            @SerializedName("importance")
            val channelImportance: Int?,
            @SerializedName("channel_name")
            val channelName: String?,
            @SerializedName("channel_id")
            val channelId: String?,
            @SerializedName("visual_type")
            val visualType: String?
    )

    /**
     * Holds the token and the push details as sibling keys. Both are nullable here, although `of`
     * always supplies non-null instances.
     */
    class NotificationShownProperties(
            @SerializedName("push_token")
            val pushToken: PushToken?,
            @SerializedName("push")
            val push: NotificationShownProperty?
    )

}
