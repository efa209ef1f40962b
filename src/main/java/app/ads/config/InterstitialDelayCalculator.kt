/*
 * Picks the show delay in milliseconds from the first enabled ad source, checked in the order Max,
 * Admob interstitial, app-open. That source's cache delay minus one second is used when it is
 * below DEFAULT_DELAY. Otherwise DEFAULT_DELAY is used.
 */
package app.ads.config

import javax.inject.Inject
import app.ad.admob.AdmobInterstitialConfig
import app.ad.appopen.AppOpenOnStartConfig
import interstitialconfig.MaxInterstitialConfig
import app.experiments2.ExperimentSettings

class InterstitialDelayCalculator @Inject constructor(
    private val abExperimentsHelper: ExperimentSettings,
    private val admobInterstitialSeparatedActivityConfig: AdmobInterstitialConfig,
    private val appOpenSeparatedActivityConfig: AppOpenOnStartConfig,
    private val maxInterstitialSeparatedActivityConfig: MaxInterstitialConfig
) {

    companion object {

        /**
         * Ten-second fallback, and also the upper bound for any derived delay.
         */
        internal const val DEFAULT_DELAY = 10000L

    }

    private fun getExperimentShowDelay(): Long {
        return abExperimentsHelper.admobAppOpenSeparatedActivity.timeToStartCacheMs
    }

    /**
     * Uses the clone experiment's cache time when the clone is enabled, otherwise the base
     * experiment's.
     */
    private fun getExperimentInterstitialDelay(): Long {
        return with(abExperimentsHelper) {
            if (admobInterstitialSeparatedActivityClone.isEnabled) {
                admobInterstitialSeparatedActivityClone.timeToStartCacheMs
            } else {
                admobInterstitialSeparatedActivity.timeToStartCacheMs
            }
        }
    }

    // Uses one second less than the first enabled source's delay when that is below the default.
    private fun computeShowDelay(): Long {
        // Only the first true branch of the when runs. If Max is enabled but its delay is too
        // large, Admob and app-open are never checked. Example: a cache timeout of 8000 gives
        // 7000, which is returned. A timeout of 12000 gives 11000, which is not below 10000, so
        // 10000 is returned.
        when {
            maxInterstitialSeparatedActivityConfig.isEnabled() -> {
                val delay = maxInterstitialSeparatedActivityConfig.getCacheTimeout() - 1000L
                if (DEFAULT_DELAY > delay) {
                    return delay
                }
            }
            admobInterstitialSeparatedActivityConfig.isEnabled() -> {
                val delay = getExperimentInterstitialDelay() - 1000L
                if (DEFAULT_DELAY > delay) {
                    return delay
                }
            }
            appOpenSeparatedActivityConfig.isAdAllowed -> {
                val delay = getExperimentShowDelay() - 1000L
                if (DEFAULT_DELAY > delay) {
                    return delay
                }
            }
        }
        return DEFAULT_DELAY
    }

    fun getShowDelay(): Long {
        return computeShowDelay()
    }
}
