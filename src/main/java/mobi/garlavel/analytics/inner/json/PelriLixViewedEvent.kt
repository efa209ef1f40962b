/*
 * Defines an analytics event whose "properties" payload records a screen name together with a law
 * title. The of factory hides the construction of the nested PelriLixScreen and
 * PelriLixLawProperty objects, so callers pass only two strings.
 */
package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.models.PelriLixScreen
import mobi.garlavel.analytics.inner.json.properties.PelriLixEventProperties
import mobi.garlavel.analytics.inner.json.properties.PelriLixLawProperty

class PelriLixViewedEvent(
        @SerializedName("properties")
        val screen: PelriLixEventProperties
) : InnerStatEvent() {
    companion object {
        /**
         * The returned event has no name, timestamp, context or project yet; those come from the
         * inherited setEvent and enrich.
         */
        @JvmStatic
        fun of(screenName: String, law: String) =
                PelriLixViewedEvent(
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
