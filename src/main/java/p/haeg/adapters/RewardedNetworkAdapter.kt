/*
 * Resolves the rewarded ad object by mediator SDK. MAX wraps it using the GAM rewarded config,
 * MESON wraps it through the factory directly, and any other mediator returns the raw ad object.
 * Both wrappers return null when the Google rewarded ad class is not available.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd

internal class RewardedNetworkAdapter(
    override val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    override fun resolveAdObject() = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.MAX -> getGamRewardedAd()
        AdSdk.MESON -> getMesonRewardedAd()
        else -> adNetworkParams.adObject
    }

    override fun createRewardedAdData(): RewardedAdData {
        return RewardedAdData(adNetworkParams)
    }

    /**
     * The Nothing? return type means this can only ever return null.
     */
    override fun getEmptyAdObject(): Nothing? {
        return null
    }

    private fun getGamRewardedAd(): Any? {
        return if ("com.google.android.gms.ads.rewarded.RewardedAd".isClassAvailable()) {
            (AdSdkRegistry.getInstance().getConfig(
                AdSdk.GAM,
                AdFormat.REWARDED
            ) as GamRewardedConfig).let {
                AdObjectFactory.createAdObject(
                    AdObjectType.GAM_REWARDED_OBJECT,
                    RewardedAd::class.java,
                    adNetworkParams.adObject,
                    it.gamRewardedObject?.md
                )
            }
        } else {
            null
        }
    }

    private fun getMesonRewardedAd(): Any? {
        return if ("com.google.android.gms.ads.rewarded.RewardedAd".isClassAvailable()) {
            AdObjectFactory.createAdObject(
                RewardedAd::class.java,
                adNetworkParams.adObject,
                3
            )
        } else {
            null
        }
    }
}
