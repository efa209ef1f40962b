package watchdog

import javax.inject.Inject
import android.content.Intent
import app.experiments2.FeatureSettings

/**
 * The store installer watchdog of the store safe mode: while the remote settings switch it on, an
 * intent that opens an app store's install page fails the criterion (the app-left interceptor
 * holds it back). Read on every call, so a new setting applies at once.
 */
class StoreInstallerWatchdogCriterion @Inject constructor(private val featureSettings: FeatureSettings) {

    fun matches(intent: Intent): Boolean =
        !featureSettings.storeInstallerWatchdog.isEnabled || !isStoreIntent(intent)

    private fun isStoreIntent(intent: Intent): Boolean {
        val uri = intent.data ?: return false
        return uri.scheme == "market" || (uri.host == "play.google.com" && uri.path.orEmpty().startsWith("/store"))
    }
}
