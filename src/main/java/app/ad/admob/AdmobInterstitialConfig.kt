package app.ad.admob

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments3.InterstitialAdConfig2
import app.prefs.AppPreferences

/**
 * The AdMob interstitial shown when the app starts, as the "admob interstitial separated activity"
 * experiment configures it; the start placements and the show delay ask it whether AdMob owns the
 * start.
 */
class AdmobInterstitialConfig @Inject constructor(
    private val experimentsHelper: ExperimentSettings,
    private val prefs: AppPreferences = AppPreferences.getInstance(),
) {

    private val settings: InterstitialAdConfig2
        get() = experimentsHelper.admobInterstitialSeparatedActivity

    val adUnitId: String
        get() = settings.adUnit

    /** How long the loader waits for an ad, in milliseconds. */
    val timeoutAfter: Long
        get() = settings.loadTimeout

    /** How long after the start the cache loader waits before it requests an ad, in milliseconds. */
    val loadDelayMillis: Long
        get() = settings.timeToStartCacheMs

    /** The experiment runs (any variant but A). */
    fun isEnabled(): Boolean = settings.isNotVariantA()

    /** The experiment's cache flag, even while the experiment is off (the start gate reads it so). */
    fun isCacheEnabled(): Boolean = settings.isCacheEnabled

    /** On a cold start only an ad already in the cache is shown. */
    fun isColdAdFromCacheEnabled(): Boolean = isEnabled() && isCacheEnabled() && settings.isOnlyCashedEnabled

    /** Minimum time between two start interstitials, in milliseconds. */
    fun getCooldown(): Long = settings.coolDownPeriod

    fun getInterval(): Long = settings.interval

    /**
     * Records a shown start interstitial under the key InterstitialOnStartConfig's cooldown reads,
     * the start interstitial being one placement whichever network filled it.
     */
    fun saveLastShowTime() {
        prefs.putLong2("mobi.garlavel.app.Prefs.INTERSTITIAL_ON_START_SEPARATED_LAST_SHOW_TIME", System.currentTimeMillis())
    }
}
