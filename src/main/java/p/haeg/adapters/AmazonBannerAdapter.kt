/*
 * Handles Amazon banner ads by building a parameter holder for AMAZON and BANNER with no features,
 * loading the Amazon banner config and starting the base adapter. When an ad loads, the ad view is
 * wrapped as an AMAZON_GAM_BANNER_MRAID_WEBVIEW object and handed to the JS wrapper flow as a
 * WebView. config is lateinit, so it has to be loaded before anything reads it.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams,
        AdNetworkParamsHolder(
            FeaturesParams(
                params = adNetworkParams.adNetworkHandler,
                obj = adNetworkParams.adNetworkObject,
                adSdk = AdSdk.AMAZON,
                featureList = emptyList(),
                adFormat = AdFormat.BANNER,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                mediatorVersion = adNetworkParams.mediatorExtraData.mediatorVersion,
                null,
            ),
        ),
        false,
    ) {

    lateinit var config: AmazonBannerConfig

    init {
        // This must come before initialize, so that config is already set for setupInAppBidding
        // and onAdLoaded.
        loadBannerConfig()
        initialize(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            AdditionalParams(),
        )
    }

    override fun setupInAppBidding(
        adView: Any?,
        mediatorExtraData: MediatorExtraData?,
    ) {
        // The handler stays null when the network info offers no in-app bidding feature.
        inAppBiddingHandler = getAdNetworkInfo().getInAppBidding()?.let {
            InAppBiddingHandler(
                apiFeature = it,
                adNetworkConfig = config,
                mediatorExtraData = mediatorExtraData,
                adNetworkParamsHolder = getAdNetworkHandler(),
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val md = config.getAdNetworkDetails().md
        // The factory is told to expect a WebView, and the lambda casts its argument to WebView.
        AdObjectFactory.create(
            adObjectType = AdObjectType.AMAZON_GAM_BANNER_MRAID_WEBVIEW,
            expectedType = WebView::class.java,
            adObject = adNetworkView,
            md = md
        ) { jsWrapperFlow.handleWebView(it as WebView) }
    }

    fun loadBannerConfig() {
        // The cast throws if the provider returns a config of another type for AMAZON BANNER.
        config = AdSdkRegistry.getConfigProvider().getAdNetworkConfig(
            adSdk = AdSdk.AMAZON,
            adFormat = AdFormat.BANNER,
        ) as AmazonBannerConfig
    }

}
