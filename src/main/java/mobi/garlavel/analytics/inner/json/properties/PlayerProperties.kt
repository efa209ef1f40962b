package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.analytics.inner.json.models.Player

/** The "properties" of the "Player" event. */
data class PlayerProperties(
    @c_2("player")
    val player: Player
)
