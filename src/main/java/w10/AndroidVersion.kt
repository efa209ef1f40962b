package w10

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.net.URLEncoder

/**
 * The fraud sensor's (app.device) platform helpers: the running API level it checks before
 * starting and reports with touches, its permission check, and the encoding of its query values.
 */
object AndroidVersion {

    @JvmField
    val SDK_INT: Int = Build.VERSION.SDK_INT

    @JvmField
    val apiLevel: Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun hasPermission(permission: String, context: Context): Boolean =
        context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** A query parameter value, UTF-8 form-encoded as the sensor's request bodies are. */
    @JvmStatic
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
