package services

import android.content.Context

/** Looks up a system service by name; a service the platform refuses or lacks gives null. */
object SystemServices {
    @JvmStatic
    fun getService(context: Context, name: String): Any? =
        try {
            context.getSystemService(name)
        } catch (e: RuntimeException) {
            null
        }
}
