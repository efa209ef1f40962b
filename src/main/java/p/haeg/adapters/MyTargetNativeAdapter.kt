/*
 * Builds the native ad unit for the MyTarget network and supplies its ad object. createAdUnit
 * wires the lazily fetched native config into an AdDataExtractor, and getAdObject chooses between
 * the raw ad instance and a BaseAd extracted from it, depending on which mediator serves the ad.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd
import lazyinit.LazyFactory

class MyTargetNativeAdapter(private val adNetworkParams: AdNetworkParams) :
    AdNetworkBase() {

    /**
     * Fetched from the registry on first access; the cast throws ClassCastException if another
     * config type is registered.
     */
    private val ad by LazyFactory.create {
        AdSdkRegistry.getInstance().getConfig(AdSdk.MYTARGET, AdFormat.NATIVE) as MyTargetNativeConfig
    }

    override fun createAdUnit(): NativeAdNetworkDetails {
        val format = AdFormat.NATIVE
        return NativeAdNetworkDetails(
            AdNetworkViewProvider(), MyTargetAdAdapter(
                getAdHandler(), null, format, getAdNetworkParams().mediatorExtraData, AdDataExtractor(format, getAd()), getAdNetworkParams().eventDispatcher,
            )
        )
    }

    override fun getAdObject(): Any? {
        return when (getAdNetworkParams().mediatorExtraData.mediatorSdk) {
            // Under these mediators the instance is unwrapped to a BaseAd; under any other
            // mediator it is returned as is.
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> getMyTargetAd()
            else -> getAdNetworkParams().adInstance
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams = adNetworkParams

    override fun getNullNative(): Void? = null

    fun getAd(): MyTargetNativeConfig = ad

    /**
     * Returns null when the MyTarget BaseAd class is absent, so that type is never loaded without
     * the SDK.
     */
    fun getMyTargetAd(): Any? = if (ClassUtils.isClassAvailable("com.my.target.common.BaseAd")) {
        AdObjectFactory.extractObject(
            AdObjectType.MYTARGET_NATIVE_AD_OBJECT,
            BaseAd::class.java,
            getAdNetworkParams().adInstance,
            getAd().getAdObjectConfig().getMd()
        )
    } else {
        null
    }
}
