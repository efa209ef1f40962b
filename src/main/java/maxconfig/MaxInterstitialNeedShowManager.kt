package maxconfig

import javax.inject.Inject
import ads.fullscreen.FullscreenAdGate
import app.interstitial.SeparatedInterstitialDisplay
import interstitialconfig.MaxInterstitialConfig

/**
 * The start interstitial when AppLovin MAX owns the start: on a cold start it shows only if MAX may show a cached ad
 * then.
 */
class MaxInterstitialNeedShowManager @Inject constructor(
    private val maxInterstitialConfig: MaxInterstitialConfig,
    adOnStartCooldownManager: FullscreenAdGate,
) : SeparatedInterstitialDisplay(adOnStartCooldownManager) {

    override fun mayShowColdAdFromCache(): Boolean = maxInterstitialConfig.isColdAdFromCacheEnabled()
}
