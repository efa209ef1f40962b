package mobi.garlavel.app.settings.entities

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName as c_2

/**
 * Annotated fields map to the keys named in each annotation.
 */
@DontObfuscate
class AppSettings {
    @c_2(value = "group")
    val group = ""

    @c_2(value = "experiments")
    val experiments: List<InnerVariant>? = ArrayList()

    @c_2(value = "features")
    val features: List<InnerVariant>? = ArrayList()
}
