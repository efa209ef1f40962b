package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.models.PelriLixScreen

/** The "properties" of the privacy law events: where the notice was shown and which law it was. */
data class PelriLixEventProperties(
    @SerializedName("screen")
    val screen: PelriLixScreen,
    @SerializedName("legal")
    val legal: PelriLixLawProperty
)
