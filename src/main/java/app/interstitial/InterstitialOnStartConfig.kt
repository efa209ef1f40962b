/*
 * Exposes the on-start interstitial settings from an experiment config and tracks the last show
 * time in app preferences. Each getter reads the config again on every access. saveLastShowTime
 * writes the timestamp that isCooldownExpired reads under the same key. shouldShowAd requires the
 * experiment, the safety check and caching, while isReadyToShow replaces caching with the
 * cooldown.
 */
package app.interstitial

import javax.inject.Inject
import ads.autoopen.AppExperimentChecker
import app.experiments2.ExperimentSettings
import app.experiments3.InterstitialCacheConfig
import app.prefs.AppPreferences
import java.util.concurrent.TimeUnit
import app.logging.Logger

class InterstitialOnStartConfig @Inject constructor(
    private val abExperimentsHelper: ExperimentSettings,
    private val prefs: AppPreferences,
    private val safetyAdCriterion: AppExperimentChecker,
    ) {
    
    private val experimentsConfig: InterstitialCacheConfig
        get() = abExperimentsHelper.ironSourceInterstitialOnStartExperiment
    
    /**
     * The value -1 marks that no show was recorded. Example: last show at 10,000 ms, now 70,000 ms
     * and cooldown 60,000 give 60,000 > 60,000, which is false, so the cooldown has not expired.
     * The comparison is strict, and the cooldown value is treated as milliseconds.
     */
    private val isCooldownExpired: Boolean
        get() {
            val lastShowTime = prefs.getLong2(
                "mobi.garlavel.app.Prefs.INTERSTITIAL_ON_START_SEPARATED_LAST_SHOW_TIME",
                -1L
            )
            val coolDown = cooldown
            val timeSinceLastShow = System.currentTimeMillis() - lastShowTime
            val timePassed = timeSinceLastShow > coolDown
            Logger.info("Pause time more then coolDown?: expired = " + timePassed + " , lastShowTime =" + lastShowTime)
            return lastShowTime == -1L || timePassed
        }
    
    private val isSafeToShow: Boolean
        get() = safetyAdCriterion.isEnabled.not()

    val adUnitId: String
        get() = experimentsConfig.adUnit

    val cooldown: Long
        get() = experimentsConfig.coolDownPeriod

    val retryDelay: Long
        get() = experimentsConfig.timeToStartCacheMs
    
    val showIntervalMillis: Long
        get() = TimeUnit.MINUTES.toMillis(experimentsConfig.lifetimeMin)

    val timeout: Long
        get() = experimentsConfig.loadTimeout
    
    val placementId: String
        get() = experimentsConfig.sdkKey
    
    val shouldShowAd: Boolean
        get() = isAdEnabled && experimentsConfig.isCacheEnabled
    
    val isAdEnabled: Boolean
        get() = experimentsConfig.isExpEnabled && isSafeToShow

    fun isCacheEnabled(): Boolean = experimentsConfig.isCacheEnabled

    fun saveLastShowTime() {
        prefs.putLong2(
            "mobi.garlavel.app.Prefs.INTERSTITIAL_ON_START_SEPARATED_LAST_SHOW_TIME",
            System.currentTimeMillis()
        )
    }
    
    val isReadyToShow: Boolean
        get() = isAdEnabled && isCooldownExpired
    
    private companion object
}
