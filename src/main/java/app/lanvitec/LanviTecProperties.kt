/*
 * Payload for cross-promo events, serialized by Gson under the key popup.
 */
package app.lanvitec

import com.google.gson.annotations.SerializedName

internal data class LanviTecProperties(
    @SerializedName("popup")
    val popup: DataDeletion? = null
)
