/*
 * Resolves the ad object for rewarded video. Under MESON, ADMOST or GRAVITE mediation it looks
 * inside the ad for a Facebook RewardedVideoAd; for any other mediator it returns the ad as given.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.facebook.ads.RewardedVideoAd

class RewardedVideoAdapter(
    override val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MESON, AdSdk.ADMOST, AdSdk.GRAVITE -> createRewardedVideo()
            else -> adNetworkParams.ad
        }
    }

    override fun createAdFactory() = RewardedVideoFactory(adNetworkParams)

    override fun getFallbackView(): Nothing? = null

    private fun createRewardedVideo(): Any? {
        // Checks that the class can be loaded first, so RewardedVideoAd is only referenced when
        // the Facebook SDK is present; otherwise the result is null.
        return if (ClassUtils.isClassAvailable("com.facebook.ads.RewardedVideoAd")) {
            AdObjectFactory.findByType(
                RewardedVideoAd::class.java,
                adNetworkParams.ad,
                3
            )
        } else null
    }
}
