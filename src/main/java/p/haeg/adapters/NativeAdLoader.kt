/*
 * Native ad loader that picks the ad object by mediator. For MAX, AdMob and GAM it searches the
 * supplied ad object for a Bigo NativeAd; for any other mediator it uses the supplied object as
 * is. It builds native network details around a Bigo view bound to the shared ad event handler. It
 * supplies no ad object provider.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.NativeAd

class NativeAdLoader(private val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createNativeAdapter(): NativeAdNetworkDetails {
        return NativeAdNetworkDetails(nativeAdLayout = NativeAdLayout(),
            bigoAdView = BigoInterstitialAdView(
                coreView = adEventHandler,
                callback = null,
                adFormat = AdFormat.NATIVE,
                mediatorExtraData = adNetworkParams.mediatorExtraData,
                nativeAdEventListener = NativeAdEventListener(),
                eventBus = adNetworkParams.eventBus
            )
        )
    }

    override fun createAdObjectProvider(): Nothing? {
        return null
    }

    override fun resolveAdObject(): Any? {
        val mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk

        return when(mediatorSdk) {
            AdSdk.MAX -> getMaxNativeAd()
            AdSdk.ADMOB -> getBigoNativeAd()
            AdSdk.GAM -> getBigoNativeAd()
            else -> adNetworkParams.adObject
        }
    }

    private fun getBigoNativeAd(): Any? {
        // Returns null when the Bigo SDK class is not on the classpath, before reaching the config
        // cast, which throws if the registered config is missing or of another type.
        if (!ClassCheckUtils.isClassAvailable("sg.bigo.ads.api.NativeAd")) return null

        val config = AdSdkRegistry.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.NATIVE) as NativeAdLandingConfig
        return AdObjectFactory.findObject(
            type = AdObjectType.BIGO_NATIVE_OBJECT,
            clazz = NativeAd::class.java,
            source = adNetworkParams.adObject,
            fieldIndex = config.details.md
        )
    }

    private fun getMaxNativeAd(): Any? {
        // The MAX helper is prepared first, even when the Bigo class is missing; after that the
        // lookup matches getBigoNativeAd.
        MaxNativeAdHelper.prepare(adNetworkParams)

        if (!ClassCheckUtils.isClassAvailable("sg.bigo.ads.api.NativeAd")) return null

        val config = AdSdkRegistry.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.NATIVE) as NativeAdLandingConfig
        return AdObjectFactory.findObject(
            type = AdObjectType.BIGO_NATIVE_OBJECT,
            clazz = NativeAd::class.java,
            source = adNetworkParams.adObject,
            fieldIndex = config.details.md
        )
    }
}
