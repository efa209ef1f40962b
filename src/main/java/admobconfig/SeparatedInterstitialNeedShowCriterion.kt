package admobconfig

import javax.inject.Inject
import ads.fullscreen.FullscreenAdGate
import app.ad.admob.AdmobInterstitialConfig
import app.interstitial.SeparatedInterstitialDisplay

/**
 * The start interstitial when AdMob owns the start: closing it also saves the show time the AdMob config's own
 * cooldown reads.
 */
class SeparatedInterstitialNeedShowCriterion @Inject constructor(
    private val admobInterstitialSeparatedActivityConfig: AdmobInterstitialConfig,
    adOnStartCooldownManager: FullscreenAdGate,
) : SeparatedInterstitialDisplay(adOnStartCooldownManager) {

    override fun hide() {
        admobInterstitialSeparatedActivityConfig.saveLastShowTime()
        super.hide()
    }
}
