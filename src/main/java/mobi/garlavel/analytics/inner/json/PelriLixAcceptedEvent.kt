/*
 * Defines an analytics event whose payload, serialized under "properties", pairs a screen name
 * with a law title. The of factory builds the nested payload from two plain strings, so callers
 * need not construct PelriLixScreen and PelriLixLawProperty themselves.
 */
package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.models.PelriLixScreen
import mobi.garlavel.analytics.inner.json.properties.PelriLixEventProperties
import mobi.garlavel.analytics.inner.json.properties.PelriLixLawProperty

class PelriLixAcceptedEvent(
        @SerializedName("properties")
        val screen: PelriLixEventProperties
) : InnerStatEvent() {
    companion object {
        /**
         * Inherited fields such as the event name and timestamp are left unset; the caller must
         * fill them afterwards.
         */
        @JvmStatic
        fun of(screenName: String, law: String) =
                PelriLixAcceptedEvent(
                        PelriLixEventProperties(
                                screen = PelriLixScreen(
                                        screenName = screenName
                                ),
                                legal = PelriLixLawProperty(
                                        title = law
                                )
                        )
                )
    }
}
