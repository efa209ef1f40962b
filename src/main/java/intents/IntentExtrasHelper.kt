package intents

import android.content.Intent
import app.logging.Logger

/**
 * Makes an intent's extras safe to read before a key is looked up: the app's own Parcelable extras
 * (push analytics data and the like) need the app class loader, and extras that cannot be
 * unparcelled (a stale or foreign payload) are dropped instead of crashing the reader.
 */
object IntentExtrasHelper {

    @JvmStatic
    fun prepareExtras(intent: Intent) {
        intent.setExtrasClassLoader(IntentExtrasHelper::class.java.classLoader)
        try {
            // Reading the size forces the extras to be unparcelled now.
            intent.extras?.size()
        } catch (e: RuntimeException) {
            Logger.logException(e)
            intent.replaceExtras(null as android.os.Bundle?)
        }
    }
}
