/*
 * Supplies the myTarget interstitial ad object and adapter. For MAX, AdMob, GAM, AdMost and
 * Gravite mediation, the ad object is extracted against BaseAd using method names from the
 * registry config. Other mediators get the raw object.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class MyTargetAdNetwork(override val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun createNativeDetails(): Nothing? {
        return null
    }

    override fun createAdapter(): AdNetworkAdapter {
        return MyTargetAdapterFactory().createAdapter(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.sdkInfo.adSdk) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                return loadMyTargetInterstitial()
            }

            else -> adNetworkParams.adObject
        }
    }

    private fun loadMyTargetInterstitial(): Any? {
        // Checked first so that BaseAd::class.java is only touched when the myTarget SDK is on the
        // classpath; otherwise null is returned. The registry config must be an
        // InterstitialConfig, or the cast throws.
        return if (ClassUtils.isClassAvailable("com.my.target.common.BaseAd")) {
            val ad = AdSdkRegistry.getInstance().getConfig(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as InterstitialConfig
            val methodNames = ad.getWebViewDynamicPoller().md

            AdObjectFactory.extractAdObject(
                AdObjectType.MYTARGET_INTERSTITIAL_OBJECT,
                BaseAd::class.java,
                adNetworkParams.adObject,
                methodNames
            )
        } else {
            null
        }
    }
}
