package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.analytics.inner.json.models.PelriLixScreen

/** The "properties" of the privacy law events: where the notice was shown and which law it was. */
data class PelriLixEventProperties(
    @c_2("screen")
    val screen: PelriLixScreen,
    @c_2("legal")
    val legal: PelriLixLawProperty
)
