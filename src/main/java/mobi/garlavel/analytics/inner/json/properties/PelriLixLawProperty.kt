package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName as c_2

/** The privacy law a notice is about, by its title. */
data class PelriLixLawProperty(
    @c_2("title")
    val title: String
)
