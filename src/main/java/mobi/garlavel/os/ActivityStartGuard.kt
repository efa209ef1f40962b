package mobi.garlavel.os

import android.content.Context
import android.content.Intent
import intents.IntentHelper

/**
 * The checks SafeStartApplication runs around every activity start: an intent that no activity
 * can take is refused up front, and an accepted one is readied by IntentHelper before it goes out.
 */
object ActivityStartGuard {

    @JvmStatic
    fun canStart(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    /**
     * Runs [launch] after readying the intent; with [sanitize] false the intent goes out as given.
     */
    @JvmStatic
    fun start(helper: IntentHelper, intent: Intent, sanitize: Boolean, launch: Runnable) {
        if (sanitize) {
            helper.sanitize(intent)
        }
        launch.run()
    }
}
