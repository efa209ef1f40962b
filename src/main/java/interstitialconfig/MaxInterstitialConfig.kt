package interstitialconfig

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments3.MaxInterstitialAdSettings

/**
 * The AppLovin MAX interstitial shown when the app starts, as the "max interstitial" experiment
 * configures it. The app-open and back-fill placements ask it whether MAX owns the start, so only
 * one full-screen network runs there; the MAX loader marks while its ad is on screen.
 */
class MaxInterstitialConfig @Inject constructor(private val experimentsHelper: ExperimentSettings) {

    private val settings: MaxInterstitialAdSettings
        get() = experimentsHelper.maxInterstitialOnStart

    /** True while a MAX interstitial is on screen. */
    @Volatile
    var isMaxInterstitialShowing: Boolean = false

    val adUnitId: String
        get() = settings.maxAdUnit

    val sdkKey: String
        get() = settings.maxSdkKey

    /** How long the loader waits for an ad, in milliseconds. */
    val loadTimeout: Long
        get() = settings.loadTimeout

    /** Header-bidding loads get the experiment's own time limit while it runs. */
    val isCustomTimeoutEnabled: Boolean
        get() = isEnabled()

    /** The whole header-bidding load's time limit, in milliseconds. */
    val customTimeoutMs: Long
        get() = settings.maxRequestWithEnabledHBTimeoutMs

    /** The start ad unit asks AppLovin to leave out its B2B demand. */
    val disableB2b: Boolean
        get() = settings.isDisableB2b

    /** The experiment runs (any variant but A). */
    fun isEnabled(): Boolean = settings.isNotVariantA()

    /** How long after the start the ad is cached before it is due, in milliseconds. */
    fun getCacheTimeout(): Long = settings.timeToStartCacheMs

    /** The experiment's cache flag, even while the experiment is off (the start gate reads it so). */
    fun isCacheEnabled(): Boolean = settings.isCacheEnabled

    /** On a cold start only an ad already in the cache is shown. */
    fun isColdAdFromCacheEnabled(): Boolean = isEnabled() && isCacheEnabled() && settings.isOnlyCashedEnabled

    /** Minimum time between two start interstitials, in milliseconds. */
    fun getCooldown(): Long = settings.coolDownPeriod

    fun getInterval(): Long = settings.interval

    /** How long the header bidders get to answer before the MAX request goes out, in milliseconds. */
    fun biddingConfig(): Long = settings.hbBidsRequestTimeoutMs
}
