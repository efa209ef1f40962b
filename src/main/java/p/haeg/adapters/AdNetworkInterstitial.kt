/*
 * Gives AdNetworkBase the Facebook interstitial ad object, a FacebookInterstitialLoader and no ad
 * view. Under the MAX, ADMOST or GRAVITE mediators, AdObjectFactory builds the object from
 * adObject and the Facebook interstitial config; any other mediator gets adObject unchanged.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.facebook.ads.InterstitialAd

class AdNetworkInterstitial(override val adNetworkParams: AdNetworkParams) :
    AdNetworkBase() {

    override fun loadAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> createFacebookInterstitial()
            else -> adNetworkParams.adObject
        }
    }

    override fun createAdLoader(): FacebookInterstitialLoader {
        return FacebookInterstitialLoader(adNetworkParams)
    }

    override fun createAdView() = null

    fun createFacebookInterstitial(): Any? {
        // The class is checked by name, so without the Facebook SDK the result is null.
        return if (ClassUtils.isClassAvailable("com.facebook.ads.InterstitialAd")) {
            val config =
                AdSdkRegistry.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL)
            // Requires the registry to hold a FacebookInterstitialConfig; anything else makes this
            // cast throw.
            val facebookConfig = config as FacebookInterstitialConfig
            AdObjectFactory.getAdObject(
                AdObjectType.FACEBOOK_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                adNetworkParams.adObject,
                facebookConfig.adConfig.md,
            )
        } else null
    }
}
