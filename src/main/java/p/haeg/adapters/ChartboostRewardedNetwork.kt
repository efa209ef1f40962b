/*
 * Supplies the Chartboost rewarded ad object and adapter for a request. It chooses how to find the
 * ad object from the mediating SDK named in sdkInfo. Adapter creation is handed to
 * ChartboostRewardedAdNetworkHandler, and no native details are offered.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class ChartboostRewardedNetwork(override val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun createAdapter(): AdNetworkAdapter {
        return ChartboostRewardedAdNetworkHandler().createAdapter(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.sdkInfo.adSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                AdObjectResolver.resolveAdObject(
                    adNetworkParams.adObject, getChartboostAd()?.details?.md
                )
            }

            // For MAX, the params are first marked as resolved or not, along with the unit id from
            // MaxAdUnitResolver. The ad object is then resolved the same way as for the other
            // mediators.
            AdSdk.MAX -> {
                loadChartboostRewarded()
            }

            else -> adNetworkParams.adObject
        }
    }

    override fun createNativeDetails(): Nothing? {
        return null
    }

    private fun loadChartboostRewarded(): Any? {
        val resolvedId = MaxAdUnitResolver.resolveAdUnitId(adNetworkParams.adObject)
        if (resolvedId != null) {
            adNetworkParams.setResolved(true)
            adNetworkParams.setResolvedUnitId(resolvedId)
        } else {
            adNetworkParams.setResolved(false)
            adNetworkParams.setResolvedUnitId(null)
        }
        return AdObjectResolver.resolveAdObject(adNetworkParams.adObject, getChartboostAd()?.details?.md)
    }

    /**
     * Returns null when the registry holds a different config type or none at all. In that case
     * resolveAdObject receives null in place of the config's details.
     */
    private fun getChartboostAd(): ChartboostRewardedConfig? {
        return when (val config =
            AdSdkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED)) {
            is ChartboostRewardedConfig -> config
            else -> null
        }
    }

}
