/*
 * Gathers the experiment, feature-flag and competing-ad checks that decide whether an app-open ad
 * may appear at app start, and exposes its timing values. Each getter reads the experiment
 * settings object captured at construction, so values reflect that object at call time. The
 * last-show time lives in preferences: saveLastShowTime writes it and shouldShowOnStart reads it
 * through the cooldown check, so a show must be recorded for the cooldown to apply.
 */
package app.ad.appopen

import javax.inject.Inject
import ads.autoopen.AppExperimentChecker
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.interstitial.InterstitialOnStartConfig
import app.prefs.AppPreferences
import interstitialconfig.MaxInterstitialConfig
import app.logging.Logger
import java.util.concurrent.TimeUnit

class AppOpenOnStartConfig @Inject constructor(
    abExperimentsHelper: ExperimentSettings,
    private val appFeaturesHelper: FeatureSettings,
    private val prefs: AppPreferences,
    private val maxInterstitialConfig: MaxInterstitialConfig,
    private val ironSourceSeparatedActivityConfig: InterstitialOnStartConfig,
    private val safetyAdCriterion: AppExperimentChecker
) {

    companion object {
        /**
         * Holds the epoch milliseconds of the last recorded show; when the key is absent, reads
         * return -1.
         */
        private const val PREF_KEY_APP_OPEN_ON_START_LAST_SHOW_TIME =
            "mobi.garlavel.app.Prefs.APP_OPEN_ON_START_SEPARATED_LAST_SHOW_TIME"
    }

    /**
     * Captured once at construction; every getter below reads its fields on each call.
     */
    private val abExperiments = abExperimentsHelper.admobAppOpenSeparatedActivity

    private fun isCooldownExpired(): Boolean {
        val lastSessionTimeMills =
            prefs.getLong2(PREF_KEY_APP_OPEN_ON_START_LAST_SHOW_TIME, -1)
        // The elapsed time is compared with cooldownTime as milliseconds, e.g. a cooldown of 60000
        // with the last show 30000 ms ago gives false.
        val isTimePassed = (System.currentTimeMillis() - lastSessionTimeMills) > cooldownTime
        Logger.log("Pause time more then coolDown?: expired = $isTimePassed , lastShowTime =$lastSessionTimeMills")
        // A stored -1 means no show was ever saved, so the first run passes whatever the
        // subtraction gives.
        return lastSessionTimeMills == -1L || (isTimePassed)
    }

    /**
     * True only when the checker is not enabled; isAdAllowed requires this to be true.
     */
    private fun isSafetyCheckFailed() = !safetyAdCriterion.isEnabled

    val adUnitId get() = abExperiments.adUnit
    val cooldownTime get() = abExperiments.coolDownPeriod
    val cacheTimeout get() = abExperiments.timeToStartCacheMs
    val retryDelay get() = abExperiments.interval
    /**
     * lifetimeMin is in minutes, so 5 becomes 300000 ms.
     */
    val delayMillis get() = TimeUnit.MINUTES.toMillis(abExperiments.lifetimeMin)
    val timeoutAfter get() = abExperiments.loadTimeout

    /**
     * Requires both caching and every isAdAllowed check.
     */
    val isOnStartEnabled: Boolean
        get() = (abExperiments.isCacheEnabled && isAdAllowed)

    fun isCacheEnabled(): Boolean = abExperiments.isCacheEnabled

    //Можно ли показывать AppOpen вообще
    val isAdAllowed: Boolean
        get() = (abExperiments.isNotVariantA()
                && !appFeaturesHelper.storeSafeModeAndroid.isEnabled
                && !maxInterstitialConfig.isMaxInterstitialShowing
                && !ironSourceSeparatedActivityConfig.isAdEnabled
                && isSafetyCheckFailed())

    /**
     * Cold-start mode adds the only-cached flag on top of isOnStartEnabled.
     */
    val isColdStart: Boolean
        get() = abExperiments.isOnlyCashedEnabled && isOnStartEnabled

    fun saveLastShowTime() {
        prefs.putLong2(
            PREF_KEY_APP_OPEN_ON_START_LAST_SHOW_TIME, System.currentTimeMillis())
    }

    /**
     * Unlike isOnStartEnabled, this ignores the cache flag but adds the cooldown check.
     */
    fun shouldShowOnStart() = isAdAllowed && isCooldownExpired()
}
