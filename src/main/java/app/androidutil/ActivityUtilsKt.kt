package app.androidutil

import android.app.Activity
import android.content.Intent
import android.view.View

fun Activity.findContentView(): View? {
    return findViewById(android.R.id.content)
}

/**
 * Only SecurityException is recovered from. defaultIntent is built only on that path, and a
 * failure to start it propagates.
 */
fun Activity.startActivityOrDefault(intent: Intent, defaultIntent: () -> Intent) {
    try {
        startActivity(intent)
    } catch (e: SecurityException) {
        // We might get SecurityException when startActivity is called with unauthorized intent.
        // We should recover from it by opening default activity.
        startActivity(
            defaultIntent.invoke()
        )
    }
}
