/*
 * Builds the myTarget adapter: it attaches a data extractor holding the ad object weakly to the
 * params, then picks the legacy adapter class when the extractor reports a legacy adapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MyTargetAdapterFactory {

    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        // The format is fixed to interstitial whatever the params hold.
        val adFormat = AdFormat.INTERSTITIAL
        
        val config = AdSdkRegistry.instance()
            .getConfig(AdSdk.MYTARGET, adFormat) as? InterstitialConfig

        val dataExtractor = AdDataExtractor(adFormat, config).apply {
            setAdObject(WeakReference(adNetworkParams.adObject))
        }

        adNetworkParams.setDataExtractor(dataExtractor)

        return when {
            dataExtractor.isLegacyAdapter() -> MyTargetInterstitialAdapter1(adNetworkParams)
            else -> MyTargetInterstitialAdapter2(adNetworkParams)
        }
    }
}
