package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName

/** The screen a privacy law notice was viewed, accepted or declined on. */
data class PelriLixScreen(
    @SerializedName("name")
    val screenName: String
)
