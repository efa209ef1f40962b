/*
 * Opens a URL by building an intent, preparing it, then starting it from the activity.
 */
package app.links

import android.app.Activity
import intents.IntentHelper
import intents.EmailIntentBuilder

class UrlOpener(private val activity: Activity) {

    fun openUrl(url: String) {
        val intent = EmailIntentBuilder.build(url).also { IntentHelper.prepare(it) }
        activity.startActivity(intent)
    }
}
