/*
 * Holds settings parsed by Gson: a group name and lists of experiment and feature entries, each
 * read as InnerVariant.
 */
package mobi.garlavel.app.settings.entities

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
class AppSettings {
    @SerializedName(value = "group")
    val group = ""

    @SerializedName(value = "experiments")
    val experiments: List<InnerVariant>? = ArrayList()

    @SerializedName(value = "features")
    val features: List<InnerVariant>? = ArrayList()
}
