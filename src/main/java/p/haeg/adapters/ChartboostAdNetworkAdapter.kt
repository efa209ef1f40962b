/*
 * Wraps a Chartboost ad served through a mediation SDK and picks which object to inspect based on
 * the mediator. For ADMOB, GAM, ADMOST, GRAVITE and MAX, it resolves the Chartboost component from
 * the mediator's ad object using the md value of the registered Chartboost interstitial config.
 * Any other SDK gets the raw object. For MAX it first records the resolved ad unit ID in the
 * shared adNetworkParams.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class ChartboostAdNetworkAdapter(
    override val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    override fun getNativeAdDetails(): NativeAdNetworkDetails? {
        return null
    }

    override fun getAdEvents(): AdNetworkAdapter? {
       return ChartboostAdFactory().createAd(adNetworkParams)
    }

    fun loadMaxAd(): Any? {
        MaxAdUnitResolver.resolveAdUnitId(adNetworkParams.adObject)?.let { unitId ->
            adNetworkParams.isAdUnitIdResolved = true
            adNetworkParams.adUnitId = unitId
        } ?: run {
            // On failure both the flag and the ID are reset, so an ID from an earlier call is not
            // kept.
            adNetworkParams.isAdUnitIdResolved = false
            adNetworkParams.adUnitId = null
        }

        val configAdapter = findChartboostConfig()
        // md is null when no ChartboostConfigAdapter is registered, and it is passed on as null.
        val md = configAdapter?.details?.md
        return ChartboostAdResolver.resolveComponentFromObject(adNetworkParams.adObject, md)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.instanceKey.adSdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> {
                return ChartboostAdResolver.resolveComponentFromObject(adNetworkParams.adObject, findChartboostConfig()?.details?.md)
            }
            AdSdk.MAX -> loadMaxAd()
            else -> adNetworkParams.adObject
        }
    }

    private fun findChartboostConfig(): ChartboostConfigAdapter? =
        AdSdkRegistry.instance.getAdapter(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL) as? ChartboostConfigAdapter
}
