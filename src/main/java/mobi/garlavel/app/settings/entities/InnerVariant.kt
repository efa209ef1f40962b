/*
 * One experiment or feature entry parsed by Gson: an id, an enabled flag that outside code cannot
 * assign, and a raw JSON variant.
 */
package mobi.garlavel.app.settings.entities

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

@DontObfuscate
class InnerVariant {
    @SerializedName(value = "id")
    val id: String = ""

    @SerializedName(value = "enabled")
    var enabled = false
        private set

    @SerializedName(value = "variant")
    var variant: JsonElement? = null
        private set
}
