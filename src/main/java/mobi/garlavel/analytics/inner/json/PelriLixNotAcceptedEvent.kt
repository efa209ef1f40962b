/*
 * Defines an analytics event serialized with a "properties" payload that holds a screen name and a
 * law title. Its of factory wraps two plain strings into PelriLixScreen and PelriLixLawProperty
 * inside one PelriLixEventProperties, with the same payload shape as the other two events in this
 * package.
 */
package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.models.PelriLixScreen
import mobi.garlavel.analytics.inner.json.properties.PelriLixEventProperties
import mobi.garlavel.analytics.inner.json.properties.PelriLixLawProperty

class PelriLixNotAcceptedEvent(
        @SerializedName("properties")
        val screen: PelriLixEventProperties
) : InnerStatEvent() {
    companion object {
        /**
         * Only the payload is filled; setEvent and enrich still have to be called on the result.
         */
        @JvmStatic
        fun of(screenName: String, law: String) =
                PelriLixNotAcceptedEvent(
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
