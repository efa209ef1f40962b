package ads.cache

import java.util.concurrent.TimeUnit

/**
 * Centralized configuration for ad cache lifetimes.
 */
object AdCacheLifetimes {

    // Set this to true to use the tier specific durations below.
    // If false, all ads will use the defaultLifetime.
    var customLifetimesEnabled: Boolean = false

    // Default Lifetime (4 hours)
    @JvmStatic
    var defaultLifetime: Long = TimeUnit.HOURS.toMillis(4)

    var primaryLifetime: Long = TimeUnit.HOURS.toMillis(4)

    var secondaryLifetime: Long = TimeUnit.HOURS.toMillis(4)

    // --- Tier Specific Lifetimes (used if customLifetimesEnabled = true) ---

    // Ad Manager (Google Ad Manager, GAM, Admob)
    var adManagerLifetime: Long = TimeUnit.HOURS.toMillis(4)

    // Facebook tiers
    var facebookLifetime: Long = TimeUnit.HOURS.toMillis(4)

    // Other / Unknown tiers
    var otherLifetime: Long = TimeUnit.HOURS.toMillis(4)

    // --- Tier names treated as Ad Manager tiers ---
    private val adManagerTiers = listOf("Google Ad Manager", "GAM", "Admob")

    /**
     * Calculates the lifetime based on the provided tier name.
     */
    fun getLifetimeForTier(
        tiername: String,
    ): Long {
        // If master toggle is off, return the default for everything.
        if (!customLifetimesEnabled) {
            return defaultLifetime
        }

        // Ad Manager is checked before Facebook, so "Facebook GAM" gets adManagerLifetime.
        if (isAdManagerTier(tiername)) {
            return adManagerLifetime
        }

        if (isFacebookTier(tiername)) {
            return facebookLifetime
        }
        return otherLifetime
    }

    /**
     * Case-insensitive prefix: "FACEBOOK_bidding" matches, "Meta facebook" does not.
     */
    private fun isFacebookTier(tierName: String): Boolean =
        tierName.startsWith("facebook", ignoreCase = true)

    /**
     * Case-sensitive substring match: "Admob Banner" matches, but "admob" falls through to the
     * other checks.
     */
    private fun isAdManagerTier(tierName: String): Boolean =
        adManagerTiers.any { tierName.contains(it, ignoreCase = false) }
}
