/*
 * Decides whether a fullscreen ad may be shown when the app returns to the foreground, using
 * lifecycle calls and per-network configs. onStopped and onAppStarted maintain a stop counter, the
 * last stop time and a cooldown flag, while onAppPaused marks the start of a background period for
 * the restart criterion. shouldShowAd reads this state and runs a fixed series of blocking checks.
 * It then decides by cache mode, cooldown and stop interval, clearing the started flag so one
 * start gives at most one positive answer. The first enabled config, in the order max, appOpen,
 * admob, ironSource, supplies the cooldown, interval and cold-start setting.
 */
package ads.fullscreen

import app.ad.admob.AdmobInterstitialConfig
import android.app.Activity
import android.os.SystemClock
import app.ad.appopen.AppOpenOnStartConfig
import com.applovin.adview.AppLovinFullscreenActivity
import com.common.captcha.presentation.activity.CaptchaActivity
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import com.common.onboarding.main.OnboardingActivity
import com.common.splash.StartActivity
import com.google.android.gms.ads.AdActivity
import app.ads.cooldown.CooldownCriterion
import app.interstitial.InterstitialOnStartConfig
import app.logging.Logger
import interstitialconfig.MaxInterstitialConfig
import mobi.garlavel.splash.SplashActivity
import promo2.ContentAdsCriterion
import visibility.FullscreenAdShowingManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FullscreenAdManager @Inject constructor(
    private val admobInterstitialConfig: AdmobInterstitialConfig,
    private val maxInterstitialConfig: MaxInterstitialConfig,
    private val ironSourceInterstitialConfig: InterstitialOnStartConfig,
    private val appOpenConfig: AppOpenOnStartConfig,
    private val fullscreenAdVisibilityManager: FullscreenAdShowingManager,
    private val restartAfterBackgroundCriterion: CooldownCriterion,
    private val adsDisableManager: ContentAdsCriterion
) : FullscreenAdGate {

    /**
     * True from a counted start until either the next counted stop or a decision in shouldShowAd.
     */
    private var started = false
    /**
     * SystemClock.elapsedRealtime value of the last stop, 0 before any.
     */
    private var lastStopTime = 0L
    /**
     * Long.MIN_VALUE means no pause is being timed; onAppPaused only sets it from that state, so
     * it keeps the first pause until reset.
     */
    private var pauseStartTime = Long.MIN_VALUE
    private var cooldownCompleted = false
    /**
     * Counted stops since resetStopCount, compared with the config interval in isIntervalValid.
     */
    private var stopCount = 0L
    /**
     * Set through setAdShown and cleared on each counted stop, so it blocks ads only within the
     * current foreground session.
     */
    private var adShown = false
    private var adLoaded = false

    override fun onAppStarted() {
        // Starts while a fullscreen ad is on screen are ignored, so returning from the ad's own
        // activity does not count as an app start.
        if (fullscreenAdVisibilityManager.isFullscreenAdShowing()) return
        started = true
        // With lastStopTime still 0 the cooldown flag is not recomputed, so on a first launch it
        // stays false unless recordStopTime was already called.
        if (lastStopTime != 0L) checkPauseTime()
    }

    override fun onAppPaused() {
        if (pauseStartTime == Long.MIN_VALUE) pauseStartTime = SystemClock.elapsedRealtime()
    }

    override fun onStopped() {
        // Skipped while a fullscreen ad is showing, so the ad covering the app neither counts as a
        // stop nor resets adShown.
        if (fullscreenAdVisibilityManager.isFullscreenAdShowing()) return
        started = false
        setAdShown(false)
        stopCount++
        recordStopTime()
    }

    override fun recordStopTime() {
        lastStopTime = SystemClock.elapsedRealtime()
        // Run right after lastStopTime is set, the elapsed time is near zero, so this normally
        // leaves cooldownCompleted false until onAppStarted rechecks it.
        checkPauseTime()
    }

    // Cooldown comes from the first enabled ad config; with none enabled it never completes.
    private fun checkPauseTime() {
        val pauseTime: Long? = when {
            maxInterstitialConfig.isEnabled() -> maxInterstitialConfig.getCooldown()
            appOpenConfig.isAdAllowed -> appOpenConfig.cooldownTime
            admobInterstitialConfig.isEnabled() -> admobInterstitialConfig.getCooldown()
            ironSourceInterstitialConfig.isAdEnabled -> ironSourceInterstitialConfig.cooldown
            else -> null
        }
        // Example: cooldown 30000, stop at 100000, recheck at 140000 gives 40000 > 30000, so true;
        // a null cooldown gives false.
        cooldownCompleted = pauseTime != null && SystemClock.elapsedRealtime() - lastStopTime > pauseTime
        Logger.log("Check pause time > coolDown = $cooldownCompleted")
    }

    override fun isAdLoaded() = adLoaded
    override fun setAdShown(isShowed: Boolean) {
        adShown = isShowed
    }

    override fun setAdLoaded(isLoaded: Boolean) {
        adLoaded = isLoaded
    }

    override fun shouldShowAd(activity: Activity, isColdAdFromCache: Boolean): Boolean {
        // While the restart criterion is enabled and the pause is still within its cooldown, the
        // pause mark is cleared so the next onAppPaused starts a fresh measurement.
        if (restartAfterBackgroundCriterion.isEnabled && !isRestartExpired()) pauseStartTime = Long.MIN_VALUE

        // Checks run in order and the first match returns false; only the else branch can return
        // true.
        return when {
            // A true result from isAdsEnabled blocks the ad, as the log message states.
            adsDisableManager.isAdsEnabled().also {
                if (it) Logger.log("ads disabled by premium (NOT SHOW AD)")
            } -> false
            // Evaluated again here; after the reset above it is true only when the pause had
            // already exceeded the cooldown.
            restartAfterBackgroundCriterion.isEnabled && isRestartExpired().also {
                if (it) Logger.log("restartAfterBackground expired (NOT SHOW AD)")
            } -> false
            adShown -> {
                Logger.log("appLeft Interstitial showed recently (NOT SHOW AD)")
                false
            }
            isExcludedActivity(activity) -> {
                Logger.log("isActivityInvalid = true, activity = $activity (NOT SHOW AD)")
                false
            }
            started.not() -> {
                Logger.log("!isStarted (NOT SHOW AD)")
                false
            }
            else -> {
                // Consumes the start so another call before the next onAppStarted returns false.
                started = false
                when {
                    // A cold ad from cache skips cooldown and interval and depends only on the
                    // first enabled config's cold-start setting.
                    isCacheEnabled() && isColdAdFromCache -> {
                        Logger.log("isCacheEnabled = true, isColdAdFromCache = true (SHOW AD)")
                        canShowFromConfig()
                    }
                    isCacheEnabled() -> {
                        val intervalValid = isIntervalValid()
                        Logger.log("isCacheEnabled = true, isCooldownCompleted $cooldownCompleted, isIntervalValid() = $intervalValid")
                        cooldownCompleted && intervalValid
                    }
                    else -> {
                        Logger.log("isCacheEnabled = false, isCooldownCompleted $cooldownCompleted")
                        cooldownCompleted
                    }
                }
            }
        }
    }

    override fun resetStopCount() {
        stopCount = 0
    }

    override fun resetPauseIfExpired() {
        // A pause still within the cooldown is kept; an expired one is cleared so the next
        // onAppPaused starts timing again.
        if (isRestartExpired()) pauseStartTime = Long.MIN_VALUE
    }

    /**
     * True only when a pause is being timed and has lasted longer than the criterion's
     * cooldownMillis.
     */
    private fun isRestartExpired(): Boolean {
        return pauseStartTime != Long.MIN_VALUE &&
            SystemClock.elapsedRealtime() - pauseStartTime > restartAfterBackgroundCriterion.cooldownMillis
    }

    // Screens over which an app-start ad must never be shown.
    private fun isExcludedActivity(activity: Activity): Boolean = when (activity) {
        is SplashActivity,
        is StartActivity,
        is OnboardingActivity,
        is InterstitialSeparatedActivity,
        is CaptchaActivity,
        is AdActivity,
        is AppLovinFullscreenActivity -> true
        else -> false
    }

    /**
     * Same priority order as checkPauseTime; false when no config is enabled.
     */
    private fun canShowFromConfig(): Boolean = when {
        maxInterstitialConfig.isEnabled() -> maxInterstitialConfig.isColdAdFromCacheEnabled()
        appOpenConfig.isAdAllowed -> appOpenConfig.isColdStart
        admobInterstitialConfig.isEnabled() -> admobInterstitialConfig.isColdAdFromCacheEnabled()
        ironSourceInterstitialConfig.isAdEnabled -> ironSourceInterstitialConfig.shouldShowAd
        else -> false
    }

    /**
     * True if any of the four configs has cache enabled, whether or not that config is the enabled
     * one used elsewhere.
     */
    private fun isCacheEnabled(): Boolean = maxInterstitialConfig.isCacheEnabled() || appOpenConfig.isCacheEnabled() || admobInterstitialConfig.isCacheEnabled() || ironSourceInterstitialConfig.isCacheEnabled()

    // Compares the number of app stops with the interval of the first enabled ad config.
    private fun isIntervalValid(): Boolean = when {
        maxInterstitialConfig.isEnabled() -> {
            val interval = maxInterstitialConfig.getInterval()
            // True once stopCount reaches the interval, e.g. interval 3: 2 stops give false, 3
            // give true, and true lets the ad through when cooldown is also complete.
            val restIntervalInvalid = stopCount >= interval
            Logger.log("isIntervalInvalid = $restIntervalInvalid (current = $stopCount, exp.interval = $interval)")
            restIntervalInvalid
        }
        appOpenConfig.isAdAllowed -> {
            val interval = appOpenConfig.retryDelay
            val restIntervalInvalid = stopCount >= interval
            Logger.log("isIntervalInvalid = $restIntervalInvalid (current = $stopCount, exp.interval = $interval)")
            restIntervalInvalid
        }
        admobInterstitialConfig.isEnabled() -> {
            val interval = admobInterstitialConfig.getInterval()
            val restIntervalInvalid = stopCount >= interval
            Logger.log("isIntervalInvalid = $restIntervalInvalid (current = $stopCount, exp.interval = $interval)")
            restIntervalInvalid
        }
        // The ironSource config has no interval check and always passes.
        ironSourceInterstitialConfig.isAdEnabled -> true
        else -> false
    }
}
