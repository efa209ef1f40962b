package nativeadparams

import ads.positioning.AdsPositioningConfig
import ads.positioning2.AdsPositioningResolver
import androidx.fragment.app.Fragment
import promo2.ContentAdsCriterion
import javax.inject.Inject

/**
 * The feeds' native ad parameters from the ads settings: a screen shows native ads unless ads are
 * switched off for the reader (the content ads criterion answers true then), and a batch is the
 * buffering size of the mediation that fills the feed (MAX when it shows ads, else the in-house
 * waterfall).
 */
class FeedNativeAdParamsProvider @Inject constructor(
    private val adsDisableManager: ContentAdsCriterion,
    private val maxNativeAdsCriterion: AdsPositioningResolver,
    private val inHouseNativeCriterion: AdsPositioningConfig,
) : NativeAdParamsProvider {

    override fun isEnabled(fragment: Fragment): Boolean = !adsDisableManager.isAdsEnabled()

    override fun getAdsCount(): Int = if (maxNativeAdsCriterion.shouldShowAds()) {
        maxNativeAdsCriterion.getCacheSize().toInt()
    } else {
        inHouseNativeCriterion.nativeAdsCacheSize.toInt()
    }
}
