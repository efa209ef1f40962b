package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName

/** What took the user out of the app (an ad tap, an inner link …), sent with the app-left events. */
enum class TriggerNum {
    @SerializedName("unknown")
    UNKNOWN,

    @SerializedName("banner_ad")
    BANNER_AD,

    @SerializedName("native_ad")
    NATIVE_AD,

    @SerializedName("video_ad")
    VIDEO_AD,

    @SerializedName("inner_url")
    INNER_URL
}
