/*
 * Adapter for IronSource rewarded ads that builds a request based on a WebView and forwards load
 * and display events into the ad's WebView. Construction loads the IronSource rewarded config
 * before calling initAd, so config is set before any WebView extraction, and reloadConfig
 * refreshes it. When the ad loads, a WebView extraction tagged "onAdLoaded" starts, and its result
 * reports the ad as not verified with reason AD_VALIDATED_ON_DISPLAY. When the activity is shown,
 * "onAdDisplayed" is sent the same way with no result callback.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class IronSourceRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, createParamsHolder(adNetworkParams), false) {

    /**
     * Stays null until loadConfig runs. The cast in loadConfig throws if the registry returns null
     * or a config of another type.
     */
    var config: IronSourceRewardedConfig? = null

    /**
     * Runs after config is initialized to null, because property initializers and init blocks run
     * in textual order.
     */
    init {
        loadConfig()
        initAd(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun onActivityShown(activity: Activity?) {
        super.onActivityShown(activity)
        activity?.let {
            sendToWebView(it, "onAdDisplayed")
        }

    }

    override fun loadAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        try {
            // Builds the WebViewAdRequest as adRenderer. On failure the error is logged and
            // adRenderer keeps its previous value.
            adRenderer = WebViewAdRequest(
                adView,
                paramsHolder,
                mediatorExtraData,
                eventBus,
                params.metaDataExtractor as? AbstractAdDataProvider,
                params.webViewParams
            )
        } catch (e: Exception) {
            e.logError()
        }
    }

    override fun reloadConfig() {
        loadConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        adNetworkView?.let {
            try {
                // The callback ignores the WebView it receives. It reports only when a
                // verification listener is set.
                sendToWebView(it, "onAdLoaded") {
                    if (params.adVerificationListener != null) {
                        params.adVerificationListener.reportNotVerified(
                            params.mediatorExtraData.ad,
                            AdFormat.REWARDED,
                            AdSdk.IRONSOURCE,
                            params.mediatorExtraData.adUnitId,
                            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                            params.listenerExtras
                        )
                    }
                }
            } catch (e: Exception) {
                e.logError()
            }
        }
    }

    fun loadConfig() {
        config = AdSdkRegistry.getInstance().getConfig(
            AdSdk.IRONSOURCE,
            AdFormat.REWARDED
        ) as IronSourceRewardedConfig
    }

    /**
     * Starts an asynchronous WebView extraction from the given object, tagged with callbackName.
     * The timeout comes from the config's quanoFenDetails for the renderer's mediator SDK. It
     * falls back to 0 when config or those details are null.
     */
    fun sendToWebView(
        from: Any?,
        callbackName: String,
        resultCallback: ((WebView?) -> Unit)? = null,
    ) {
        webViewExtractor.extract(
            WebViewExtractionRequest(
                scope = params.scope,
                type = AdObjectType.IRONSOURCE_REWARDED_WEBVIEW,
                from = from,
                timeout = config?.quanoFenDetails?.getActualMd(adRenderer.mediatorSdk, AdFormat.REWARDED) ?: 0,
                jsWrapperFlow = jsWrapperFlow,
                adapterClass = IronSourceRewardedAdapter::class.java,
                adEventTypeCallback = callbackName,
                resultCallback = resultCallback
            )
        )
    }

    companion object {
        /**
         * Lives in the companion object because its result must be passed to the superclass
         * constructor before the instance exists. It marks the ad as an IronSource-managed
         * rewarded ad, takes the mediator SDK and ad unit id from the mediator extra data, and
         * sets no config.
         */
        fun createParamsHolder(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    managedBy = AdSdk.IRONSOURCE,
                    skipAdValidation = NetworkList.getNetworks(),
                    format = AdFormat.REWARDED,
                    isEventRegardedAsImpression = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adActionDescription = adNetworkParams.mediatorExtraData.adUnitId,
                    config = null
                )
            )
        }
    }

}
