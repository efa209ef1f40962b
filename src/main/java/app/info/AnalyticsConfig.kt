/*
 * isDebugEnabled is always false, so the batch size is always 100. The lazily created preferences
 * are then never fetched.
 */
package app.info

import app.prefs.AppPreferences

object AnalyticsConfig {

    private val prefsLazy: lazyinit.Lazy<AppPreferences> = lazyinit.LazyFactory.create { AppPreferences.getInstance() }

    private val prefs: AppPreferences
        get() = prefsLazy.value

    @JvmStatic
    fun getAnalyticsBatchSize(): Int = if (isDebugEnabled) prefs.getInt2("mobi.garlavel.app.Prefs.PREF_DEBUG_ANALYTICS_BATCH_SIZE", 100) else 100

    private val isDebugEnabled: Boolean
        get() = false
}
