/*
 * Builds smart cache settings from the adsSmartCache2 experiment values. Smart cache is allowed
 * only when that experiment is on and the injected native criterion is off. When it is not
 * allowed, a disabled params object is returned and no other value is read.
 */
package ads.smartcache

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import ads.miteza.bidding.NativeAdCriterion
import app.logging.Logger
import com.miteza.native_ad.SmartCacheParams

class SmartCacheParamsProvider @Inject constructor(
    private val abExperimentsHelper: ExperimentSettings,
    private val ironSourceNativeCriterion: NativeAdCriterion,
) {
    fun getSmartCacheParams(): SmartCacheParams {
        if (!isSmartCacheAllowed()) {
            return SmartCacheParams.disabled()
        }

        // The arguments are positional, so their order must match the SmartCacheParams
        // constructor.
        return SmartCacheParams(
            isSmartCacheAllowed(),
            getPreloadCount(),
            getPreloadDistance(),
            getMaxCacheSize(),
            isStickyCacheEnabled(),
            isPreloadEnabled(),
            getPreloadTypes(),
        )
    }

    fun isSmartCacheAllowed(): Boolean {
        return (abExperimentsHelper.adsSmartCache2.isEnabled &&
                !ironSourceNativeCriterion.isEnabled)
    }

    fun getPreloadCount() = abExperimentsHelper.adsSmartCache2.preloadCount.toInt()

    fun getPreloadDistance() = abExperimentsHelper.adsSmartCache2.preloadDistance.toInt()

    fun getMaxCacheSize() = abExperimentsHelper.adsSmartCache2.maxCacheSize.toInt()

    fun isPreloadEnabled() = isSmartCacheAllowed() && abExperimentsHelper.adsSmartCache2.isPreloadEnabled

    fun isStickyCacheEnabled() = isSmartCacheAllowed() && abExperimentsHelper.adsSmartCache2.isStickyCacheEnabled

    /**
     * A comma-separated string is split as is, with no trimming, so "a, b" yields "a" and " b". An
     * empty string gives an empty list. Any exception while reading is logged and also gives an
     * empty list.
     */
    fun getPreloadTypes(): List<String> {
        return try {
            abExperimentsHelper.adsSmartCache2
                .preloadTypes
                .let {
                    if (it.isEmpty()) {
                        emptyList()
                    } else {
                        it.split(",")
                    }
                }

        } catch (e: Exception) {
            Logger.logException(e)
            emptyList()
        }
    }
}
