/*
 * Builds the "App Left" event: the five constructor arguments are copied once into an immutable
 * Properties, which is sent under "properties".
 */
package mobi.garlavel.analytics.inner.json.appleft

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent
import mobi.garlavel.analytics.inner.json.TriggerNum

/** "App Left": the user went out of the app, with what took them out. */
class AppLeftEvent(
    source: String?, destination: String?, details: String?, trigger: TriggerNum?, queue: String?
) : InnerStatEvent() {
    /**
     * Set at construction and never changed afterwards.
     */
    @SerializedName("properties")
    val properties = Properties(source, destination, details, trigger, queue)

    /**
     * trigger is written using TriggerNum's SerializedName values, so for example BANNER_AD is
     * sent as "banner_ad".
     */
    data class Properties(
        @SerializedName("source") val source: String?,
        @SerializedName("destination") val destination: String?,
        @SerializedName("details") val details: String?,
        @SerializedName("trigger") val trigger: TriggerNum?,
        @SerializedName("queue") val queue: String?
    )
}
