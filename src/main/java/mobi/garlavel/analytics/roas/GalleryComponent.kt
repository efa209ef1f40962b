package mobi.garlavel.analytics.roas

import javax.inject.Inject
import app.prefs.AppPreferences
import javax.inject.Provider

/**
 * The ROAS (return on ad spend) leg of ad revenue reporting (ad.analytics.AdEventReporter): sums
 * the ad revenue this install has earned, kept in preferences so it outlives the process.
 */
class GalleryComponent @Inject constructor(private val prefs: Provider<AppPreferences>) {

    /** All ad revenue reported so far, in USD. */
    val totalRevenue: Double
        get() = prefs.get().getDouble(KEY, 0.0)

    fun trackRevenue(revenue: Double) {
        if (revenue > 0.0) {
            prefs.get().putDouble(KEY, totalRevenue + revenue)
        }
    }

    private companion object {
        const val KEY = "ROAS_AD_REVENUE"
    }
}
