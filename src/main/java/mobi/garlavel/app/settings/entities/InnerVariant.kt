package mobi.garlavel.app.settings.entities

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.JsonElement as i_2
import com.google.gson.annotations.SerializedName as c_2

@DontObfuscate
class InnerVariant {
    @c_2(value = "id")
    val id: String = ""

    @c_2(value = "enabled")
    var enabled = false
        private set

    @c_2(value = "variant")
    var variant: i_2? = null
        /**
         * Null by default, and the private setter stops outside code assigning it.
         */
        private set
}
