package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.models.Player

/** The "properties" of the "Player" event. */
data class PlayerProperties(
    @SerializedName("player")
    val player: Player
)
