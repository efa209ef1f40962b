/*
 * Keeps the revenue total in app preferences behind an in-memory cache. The setter writes through
 * to preferences. The getter reads preferences only while the cache holds the Double.MIN_VALUE
 * sentinel.
 */
package revenue

import javax.inject.Inject
import app.prefs.AppPreferences

/**
 * dagger.Lazy delays obtaining AppPreferences until the first read or write.
 */
class PrefsRevenueStore @Inject constructor(private val prefs: dagger.Lazy<AppPreferences>) : RevenueStore {
    // Double.MIN_VALUE marks a value not yet read from prefs
    private var revenueCache: Double = Double.MIN_VALUE

    override var revenue: Double
        set(value) {
            prefs.get().putDouble(FIREBASE_REVENUE_PREFS_KEY, value)
            revenueCache = value
        }
        get() {
            if (revenueCache == Double.MIN_VALUE) {
                revenueCache = prefs.get().getDouble(FIREBASE_REVENUE_PREFS_KEY, 0.0)
            }
            return revenueCache
        }

    private companion object {
        const val FIREBASE_REVENUE_PREFS_KEY: String = "FIREBASE_REVENUE_PREFS_KEY"
    }
}
