/*
 * Adapts MyTarget banners to the mediation layer on top of BaseAdNetworkAdapter. The companion's
 * createLoader builds the feature parameters before any instance exists, because it runs as a
 * superclass constructor argument. Construction fetches the MyTarget banner config before calling
 * setUpAd, and refresh fetches it again after the base refresh. loadBanner passes whatever
 * bannerConfig holds at that moment to the data extractor, and onAdLoaded hands any WebView inside
 * the loaded view to adHolder.
 */
package p.haeg.adapters

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AdNetworkBanner(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, createLoader(adNetworkParams), false){


    /**
     * Stays null when the registry has no MyTarget banner config or holds one of another type,
     * because of the safe cast.
     */
    var bannerConfig: MyTargetBannerConfig? = null

    init {
        loadMyTargetConfig()
        setUpAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun loadBanner(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Without a view or mediator data no new adapter is built, and any earlier adapter stays
        // in place.
        if (adView == null || mediatorExtraData == null) {
            return
        }
        val adFormat = AdFormat.BANNER
        adapter = MyTargetAdAdapter(
            adView = adView,
            sdkAdapter = null,
            adFormat = adFormat,
            mediatorExtraData = mediatorExtraData,
            adDataExtractor = AdDataExtractor(adFormat, bannerConfig),
            getAdFeatures()
        )
    }

    override fun refresh() {
        super.refresh()
        loadMyTargetConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // A ViewGroup is searched for a WebView; any other object, including null, clears the
        // holder's WebView.
        if (adNetworkView is ViewGroup)
            adHolder.setWebView(ViewUtils.findWebView(adNetworkView))
        else
            adHolder.setWebView(null as? WebView)
    }

    fun loadMyTargetConfig() {
        bannerConfig =
            AdSdkRegistry.getInstance().getConfig(AdSdk.MYTARGET, AdFormat.BANNER) as? MyTargetBannerConfig
    }

    // Companion ////////////////////////////////////////////////////////////////////////////////////

    companion object {
        fun createLoader(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    dispatchEvent = adNetworkParams.eventDispatcher,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.MYTARGET,
                    supportedFeatures = listOf(),
                    adFormat = AdFormat.BANNER,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    sdkVersion = adNetworkParams.mediatorExtraData.mediatorSdkVersion
                )
            )
        }
    }
}
