/*
 * Adapts a Bigo Ads banner for mediation. On construction it builds a banner request holder for
 * the base adapter, loads the Bigo banner config from the registry, and binds the ad view. loadAd
 * wraps the view in a Bigo view with a creative extractor only when the view, extra data and
 * config are all present. After load, it searches the loaded object for a WebView using the
 * config's md value and reports it to the web view listener.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BigoBannerAdapter(
    adNetworkParams: AdNetworkParams
) : BaseAdNetworkAdapter(
    adNetworkParams,
    buildAdRequest(adNetworkParams),
    false
) {

    var config: BannerMediatorConfig? = null

    /**
     * This is called in the superclass constructor argument, so it lives in the companion and
     * cannot touch instance state.
     */
    companion object {
        fun buildAdRequest(adNetworkParams: AdNetworkParams) =
            AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.handler,
                    adNetworkParams.coroutineScope,
                    AdSdk.BIGO_ADS,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    null
                )
            )
    }
    init {
        loadConfig()
        bindAdView(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null )
    }

    override fun loadAd(adView: Any?, extraData: MediatorExtraData?) {
        adView?.let { extraData?.let {
            config?.let {
                networkAdView = BigoInterstitialAdView(
                    adView,
                    null,
                    AdFormat.BANNER,
                    extraData,
                    BigoCreativeExtractor(
                        AdFormat.BANNER,
                        it,
                        BigoDataPair(AdObjectType.BIGO_BANNER_DATA)
                    ),
                    adListener
                )
            }

        } }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)

        val md = config?.genericDetails?.md

        AdObjectFactory.findObject(
            type = AdObjectType.BIGO_BANNER_WV,
            classType = WebView::class.java,
            dataSource = adNetworkView,
            md = md,
            extra = {
                webViewListener.onWebViewFound(it)
            }
        )
    }

    override fun destroy() {
        super.destroy()
        loadConfig()
    }

    fun loadConfig() {
        // The cast uses as, so an absent or differently typed registry entry throws here instead
        // of leaving config null.
        config = AdSdkRegistry.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.BANNER) as BannerMediatorConfig
    }
}
