package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName

/** The player timings (in ms) collected while a video played, sent with the "Player" event. */
data class Player(
    @SerializedName("times")
    val times: List<Int>
)
