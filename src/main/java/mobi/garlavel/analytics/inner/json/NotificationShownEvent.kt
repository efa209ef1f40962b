package mobi.garlavel.analytics.inner.json

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.analytics.inner.json.models.PushToken

@DontObfuscate
class NotificationShownEvent(
        @c_2("properties")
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
     * As a data class, its equals, hashCode and copy cover all nineteen fields. mHasImageUrl is
     * the only non-nullable one, so it always carries a value even when mImageUrl is null.
     */
    data class NotificationShownProperty(
            @c_2("type")
            val mType: String?,
            @c_2("type_id")
            val mTypeId: String?,
            @c_2("text")
            val mText: String?,
            @c_2("badge_num")
            val mNumberOfBadges: Int?,
            @c_2("has_image_url")
            val mHasImageUrl: Boolean,
            @c_2("image_url")
            val mImageUrl: String?,
            @c_2("content_id")
            val mContentId: String?,
            @c_2("cause")
            val mPushCause: String?,
            @c_2("featured_show_at")
            val mFeaturedShowAt: Long?,
            @c_2("issue_id")
            val mIssueId: String?,
            @c_2("issue_type")
            val mIssueType: String?,
            @c_2("title")
            val mTitle: String?,
            @c_2("ringer_mode")
            val mRingerMode: String?,
            @c_2("fullscreen")
            val isFullscreenPush: Boolean?,
            @c_2("is_screen_blocked")
            val isScreenBlocked: Boolean?,
            @c_2("importance")
            val channelImportance: Int?,
            @c_2("channel_name")
            val channelName: String?,
            @c_2("channel_id")
            val channelId: String?,
            @c_2("visual_type")
            val visualType: String?
    )

    /**
     * Both fields are nullable, yet of() always fills both. A null pushToken still yields a
     * PushToken object built from null rather than a null field. This is not a data class, so two
     * instances compare by identity.
     */
    class NotificationShownProperties(
            @c_2("push_token")
            val pushToken: PushToken?,
            @c_2("push")
            val push: NotificationShownProperty?
    )

}
