/*
 * Adapts a Bigo Ads interstitial: companion helpers build the feature and player parameters handed
 * to the base adapter, and the instance loads the interstitial config and wraps the ad view in a
 * Bigo interaction view. On display and on activity display it asks the WebView extractor to find
 * the ad's WebView and run a named JS event. On load it searches for the WebView and passes it to
 * the JS wrapper flow. Config changes reload the config after the base handling.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adapters.player.AdSettings2

class BigoDefaultAdapter(
    adNetworkParams: AdNetworkParams
) : BaseAdNetworkAdapter(
    adNetworkParams,
    buildAdData(adNetworkParams),
    false
) {
    private var config: BigoInterstitialConfig? = null

    init {
        loadConfig()

        initAdView(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null,
            null
        )
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // No interaction view is created unless the view, the extra data, an
        // AbstractAdDataProvider and the config are all present.
        if (adView == null || mediatorExtraData == null) return
        val adData = networkParams.adDataProvider as? AbstractAdDataProvider<*> ?: return
        if (config == null) return
        val activityClassNameList =
            adNetworkParamsHolder?.featuresParams?.displayActivityClassNameList
        val adFormat = AdFormat.INTERSTITIAL

        adInteractionView = BigoInterstitialAdView(
            originAdView = adView,
            displayActivityClassNameList = activityClassNameList,
            adFormat = adFormat,
            mediatorExtraData = mediatorExtraData,
            adData = adData,
            hook = hook
        )
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        dispatchJsEvent(view, "onAdDisplayed")
    }

    // Looks up the ad's WebView and hands the JS function name to the extractor
    fun dispatchJsEvent(view: Any?, funcName: String) {
        if (view == null) return

        webViewExtractor.extract(
            WebViewExtractionRequest(
                instanceToken = networkParams.instanceToken,
                requestId = AdObjectType.BIGO_INTERSTITIAL_WV,
                originAdView = view,
                maxTries = config?.webViewDetails?.md ?: 7,
                jsWrapperFlow = jsWrapperFlow,
                caller = BidMachineInterstitialAdapter2::class.java,
                funcName = funcName,
                resultListener = { _: WebView? -> }
            )
        )
    }

    override fun onAdActivityDisplayed(activity: Activity?) {
        super.onAdActivityDisplayed(activity)
        // Player data readiness is posted to the hook with the activity before the JS event is
        // dispatched.
        hook.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        dispatchJsEvent(activity, "onAdActivityDisplayed")
    }

    override fun onConfigChanged() {
        super.onConfigChanged()
        loadConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)

        // The md passed here is null when no config is loaded, unlike the fixed fallback of 7 used
        // in dispatchJsEvent.
        AdObjectFactory.findObject(
            AdObjectType.BIGO_INTERSTITIAL_WV,
            WebView::class.java,
            adNetworkView,
            config?.webViewDetails?.md,
            { webView ->
                jsWrapperFlow.onWebViewFound(webView)
            }
        )
    }

    /**
     * The cast throws if the registry returns null or another config type.
     */
    fun loadConfig() {
        config = AdSdkRegistry.getInstance().getConfig(
            AdSdk.BIGO_ADS,
            AdFormat.INTERSTITIAL
        ) as BigoInterstitialConfig
    }

    /**
     * The helpers live in the companion because the superclass arguments are computed before the
     * instance exists, so only the constructor parameter is available.
     */
    companion object {
        private fun buildAdData(adNetworkParams: AdNetworkParams) = AdNetworkParamsHolder(
            FeaturesParams(
                hook = adNetworkParams.hook,
                instanceToken = adNetworkParams.instanceToken,
                adSdk = AdSdk.BIGO_ADS,
                adFormat = AdFormat.INTERSTITIAL,
                displayActivityClassNameList = getActivityNames(),
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerAdapter = buildMedia(adNetworkParams)
            )
        )

        /**
         * Class names of the Bigo activities passed as the display activity list.
         */
        private fun getActivityNames() =
            listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity"
            )

        /**
         * The player config marks the markup as MRAID, takes its delegate and target ids from
         * AdSettings2, and names the ad as the config owner.
         */
        private fun buildMedia(adNetworkParams: AdNetworkParams) = BigoPlayerConfig(
            PlayerParams(
                sdk = AdSdk.BIGO_ADS,
                adFormat = AdFormat.INTERSTITIAL,
                adMarkupType = AdMarkupType.MRAID,
                instanceToken = adNetworkParams.instanceToken,
                sourceReflectionId = AdObjectType.BIGO_INTERSTITIAL_MEDIA,
                delegateReflectionId = AdSettings2.delegateReflectionId(),
                targetReflectionId = AdSettings2.targetReflectionId(),
                token = AdObjectType.BIGO_INTERSTITIAL_MEDIA.name,
                playerConfigOwner = PlayerConfigOwner.AD
            )
        )

    }
}
