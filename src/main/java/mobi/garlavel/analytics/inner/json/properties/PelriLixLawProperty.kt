package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName

/** The privacy law a notice is about, by its title. */
data class PelriLixLawProperty(
    @SerializedName("title")
    val title: String
)
