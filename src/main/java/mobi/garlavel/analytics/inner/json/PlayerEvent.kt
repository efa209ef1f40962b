/*
 * Player analytics event that serializes its PlayerProperties under the JSON key "properties".
 */
package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.properties.PlayerProperties

data class PlayerEvent(
        @SerializedName("properties")
        val properties: PlayerProperties
) : InnerStatEvent()
