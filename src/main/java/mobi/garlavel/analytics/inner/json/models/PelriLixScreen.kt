package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName as c_2

/** The screen a privacy law notice was viewed, accepted or declined on. */
data class PelriLixScreen(
    @c_2("name")
    val screenName: String
)
