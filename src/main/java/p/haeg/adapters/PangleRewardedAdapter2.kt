/*
 * Adapts a Pangle rewarded ad for the engine. prepareAd returns the ad unchanged unless the
 * mediator is AdMob, GAM, MAX, AdMost or Gravite. In that case getPangleRewardedObject searches
 * inside the mediator's ad for the PAGRewardedAd, up to a depth from the Pangle rewarded config.
 * It returns null when the Pangle class is not loaded. createLoader wraps the same params in
 * PangleRewardedParams.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd

class PangleRewardedAdapter2(adNetworkParams: AdNetworkParams) : AdNetworkBase() {
    override val adNetworkParams: AdNetworkParams = adNetworkParams
    override val noView: Nothing?
        get() = null

    override fun prepareAd(): Any? {
        return adNetworkParams.mediatorExtraData.mediatorSdk.let { adSdk ->
            when (adSdk) {
                AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> getPangleRewardedObject()
                else -> adNetworkParams.ad
            }
        }
    }

    override fun createLoader(): PangleRewardedParams {
        return PangleRewardedParams(this.adNetworkParams)
    }

    fun getPangleRewardedObject(): Any? {
        return if (ClassCheckUtils.isClassLoaded("com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd")) {
            val config = AdSdkRegistry.getInstance().getAdNetworkConfig(AdSdk.PANGLE, AdFormat.REWARDED) as PangleRewardedConfig
            // MAX mediation uses the maxObject depth and the MAX object type; every other mediator
            // reaching here uses the Google object settings.
            val (type, maxDepth) =
                if (adNetworkParams.mediatorExtraData.mediatorSdk == AdSdk.MAX)
                    Pair(AdObjectType.PANGLE_MAX_OBJECT, config.maxObject.md.toInt())
                else
                    Pair(AdObjectType.PANGLE_GOOGLE_OBJECT, config.googleObject.md.toInt())

            AdObjectFactory.findObject(
                type,
                PAGRewardedAd::class.java,
                adNetworkParams.ad,
                maxDepth
            )
        } else {
            null
        }
    }
}
