/*
 * Interstitial adapter for BidMachine ads. It builds its feature parameters with two full-screen
 * activity class names to watch and fetches its BidMachine interstitial config. On ad load or
 * activity resume it runs a web view extraction request that carries a named JS callback. When the
 * load-time extraction yields no web view, it reports the ad as AD_VALIDATED_ON_DISPLAY through
 * the ad reporter. The config is fetched again on every reset, so later extractions use whatever
 * config is registered at that moment.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BidMachineInterstitialAdapter2(adNetworkParams: AdNetworkParams) : BaseAdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    adNetworkParamsHolder = createParamsHolder(adNetworkParams),
    targetFrozenWebViews = false
) {
    /**
     * Null when no config is registered or the registered one is not an AdConfig2; extraction then
     * falls back to field index 0.
     */
    private var bidMachineAd: AdConfig2? = null

    init {
        // Fetched before initialize is called, so the field index read in runJsCallback is already
        // set by then.
        loadBidMachineAd()
        initialize(
            adObject = adNetworkParams.adObject,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            null,
            null
        )
    }

    override fun attachAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // adPlayerData is set only when the view and the mediator data are both non-null and the
        // data provider is an AbstractAdDataProvider; otherwise it keeps its previous value.
        adView?.let { ad ->
            mediatorExtraData?.let { mediatorData ->
                val dataProvider = adNetworkParams.adDataProvider
                if (dataProvider is AbstractAdDataProvider) {
                    adPlayerData = AdPlayerData(
                        adView = ad,
                        webViewsClassNameList = paramsHolder?.featuresParams?.displayActivityClassNameList,
                        adFormat = AdFormat.INTERSTITIAL,
                        mediatorExtraData = mediatorData,
                        adDataProvider = dataProvider,
                        eventBus = eventBus
                    )
                }
            }
        }
    }

    /**
     * Does nothing for a null source. Otherwise it hands the source to the web view extractor,
     * using this adapter's class as the id and the current config's field index; resultCallback
     * receives the resolved web view, which may be null.
     */
    private fun runJsCallback(from: Any?, callbackName: String, resultCallback: ((WebView?) -> Unit)) {
        from ?: return

        webViewExtractor.extract(
            WebViewExtractionRequest(
                scope = adNetworkParams.coroutineScope,
                type = AdObjectType.BID_MACHINE_INTERSTITIAL_WV,
                source = from,
                fieldIndex = bidMachineAd?.details?.md ?: 0,
                jsWrapperFlow = jsWrapperFlow,
                adapterId = BidMachineInterstitialAdapter2::class.java,
                jsCallback = callbackName,
                callback = resultCallback
            )
        )
    }

    override fun onActivityResumed(activity: Activity?) {
        super.onActivityResumed(activity)
        // The resumed activity itself is the extraction source, and the callback's result is
        // ignored.
        runJsCallback(activity, "onAdDisplayed") {
        }
    }

    override fun onReset() {
        super.onReset()
        // Reloads the config so that a config registered or replaced since construction is used
        // for later extractions.
        loadBidMachineAd()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        runJsCallback(adNetworkView, "onAdLoaded") { webView ->
            // If webView is null, report AD_VALIDATED_ON_DISPLAY reason
            if (webView == null) {
                with(adNetworkParams) {
                    // The session id and ad unit id come from the mediator extra data, and the
                    // validation data comes from the adapter.
                    adReporter?.report(
                        sessionId = mediatorExtraData.adId,
                        adFormat = AdFormat.INTERSTITIAL,
                        mediatorSdk = AdSdk.BID_MACHINE,
                        adUnitId = mediatorExtraData.adUnitId,
                        DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                        adValidationData = adValidationData
                    )
                }
            }
        }
    }

    private fun loadBidMachineAd() {
        bidMachineAd =
            AdSdkRegistry.getInstance().getConfig(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdConfig2
    }

    companion object Factory {
        /**
         * Runs inside the superclass constructor arguments, before the instance exists, so it is a
         * companion function and can read only adNetworkParams.
         */
        private fun createParamsHolder(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                featuresParams = FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.BID_MACHINE,
                    displayActivityClassNameList = listOf(
                        "com.explorestack.iab.mraid.MraidActivity", "io.bidmachine.rendering.ad.fullscreen.FullScreenActivity"
                    ),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    null
                )
            )
        }
    }
}
