package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName as c_2

/** The player timings (in ms) collected while a video played, sent with the "Player" event. */
data class Player(
    @c_2("times")
    val times: List<Int>
)
