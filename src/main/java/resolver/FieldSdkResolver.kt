package resolver

import android.content.Context

/**
 * The app name the ad SDKs are told, read from the app's own label.
 */
object FieldSdkResolver {
    @JvmStatic
    fun resolve(context: Context): String =
        context.packageManager.getApplicationLabel(context.applicationInfo).toString()
}
