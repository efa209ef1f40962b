/*
 * Supplies the TorveNia experiment's URL and enabled flag. It also reports whether games cache
 * info was stored in preferences, which is false when the value was never written.
 */
package app.torvenia

import app.dependencies.UrlProvider
import app.experiments2.ExperimentSettings
import app.prefs.AppPreferences

class TorveNiaConfig(
    experimentsHelper: ExperimentSettings,
    private val prefs: AppPreferences
) : UrlProvider {

    private val config = experimentsHelper.torveNiaExperiment

    override val url: String
        get() = config.url

    fun isGamesCacheInfoStored(): Boolean {
        return prefs.getBoolean2("mobi.garlavel.torvenia.gamesCacheInfoKey", false)
    }

    fun isExperimentEnabled(): Boolean {
        return config.isExpEnabled
    }
}
