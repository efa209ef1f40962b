package mobi.garlavel.analytics.inner

import android.os.Parcel
import android.os.Parcelable
import mobi.garlavel.notifications.channels.Channel

/**
 * What a push notification carried, put into the intent it opens so that the opened screen can
 * report the push (taps, smiles and republishes from the lock screen) with its origin.
 * [channel] is the notification channel the push was posted to (LaunchTracker reports its name,
 * importance and id with the app open).
 */
data class PushAnalyticsData(
    val pushType: String?,
    val pushText: String?,
    val contentId: String?,
    val pushCause: String?,
    val featuredShowAt: Long? = null,
    val issueId: String? = null,
    val issueType: String? = null,
    val contextTitle: String? = null,
    val expanded: Boolean? = null,
    val isFullscreen: Boolean = false,
    val channel: Channel? = null,
    val fullscreenVisualType: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pushType)
        dest.writeString(pushText)
        dest.writeString(contentId)
        dest.writeString(pushCause)
        dest.writeValue(featuredShowAt)
        dest.writeString(issueId)
        dest.writeString(issueType)
        dest.writeString(contextTitle)
        dest.writeValue(expanded)
        dest.writeInt(if (isFullscreen) 1 else 0)
        dest.writeParcelable(channel, flags)
        dest.writeString(fullscreenVisualType)
    }

    companion object CREATOR : Parcelable.Creator<PushAnalyticsData> {
        override fun createFromParcel(source: Parcel): PushAnalyticsData = PushAnalyticsData(
            pushType = source.readString(),
            pushText = source.readString(),
            contentId = source.readString(),
            pushCause = source.readString(),
            featuredShowAt = source.readValue(Long::class.java.classLoader) as Long?,
            issueId = source.readString(),
            issueType = source.readString(),
            contextTitle = source.readString(),
            expanded = source.readValue(Boolean::class.java.classLoader) as Boolean?,
            isFullscreen = source.readInt() == 1,
            channel = source.readParcelable(Channel::class.java.classLoader),
            fullscreenVisualType = source.readString()
        )

        override fun newArray(size: Int): Array<PushAnalyticsData?> = arrayOfNulls(size)
    }
}
