package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName as c_2

/** What took the user out of the app (an ad tap, an inner link …), sent with the app-left events. */
enum class TriggerNum {
    @c_2("unknown")
    UNKNOWN,

    @c_2("banner_ad")
    BANNER_AD,

    @c_2("native_ad")
    NATIVE_AD,

    @c_2("video_ad")
    VIDEO_AD,

    @c_2("inner_url")
    INNER_URL
}
