/*
 * Analytics event that carries a popup type, nested as properties.popup.type through the
 * SerializedName keys used by Gson. The constructor is private, so create(type) is the only way to
 * build one.
 */
package analytics.events

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent

internal class PopupStatEvent private constructor(
    @SerializedName("properties") private val properties: Properties,
) : InnerStatEvent() {

    companion object {

        @JvmStatic
        fun create(type: String) = PopupStatEvent(Properties(Properties.Popup(type)))
    }

    class Properties (
        @SerializedName("popup") private val popup: Popup,
    ) {
        class Popup(
            @SerializedName("type") private val type: String,
        )
    }
}
