/*
 * Adapts Unity rewarded ads. Its params name two Unity class names and attach JSON-rendered player
 * data. When both the view and the mediator data are present, it builds a UnityRewardedAdData as
 * adContainer, and extractJsonData reads JSON back from it. When an activity attaches, it posts
 * that activity on the event bus and starts WebView extraction using the config held in the
 * companion. That config is loaded when the companion first initializes and again after each
 * release, and every instance shares it.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class UnityRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter(
        adNetworkParams,
        Factory.createParams(adNetworkParams),
        hasWebView = false
    ),
    UnityShowCallback {

    init {
        setupAdView(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun resolveView(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun extractJsonData(data: Any): JSONObject? {
        // The data argument is ignored, and the container's provider data is returned only if it
        // is a JSONObject; otherwise the result is null.
        return adContainer?.dataProvider?.data as? JSONObject
    }

    override fun applyTimeout(limitTimeout: Long?) {
        // The error with the ad unit id is reported before the superclass handles the timeout;
        // onStop follows the same order.
        reportError(adData.mediatorConfig.adUnitId)
        super.applyTimeout(limitTimeout)
    }

    override fun release() {
        super.release()
        // Reloading writes the shared companion config, so every instance sees the registry's
        // current value from then on.
        Factory.loadConfig()
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // If either value is null, or if the provider is not an AbstractAdDataProvider,
        // adContainer stays as it was.
        if (adView != null && mediatorExtraData != null) {
            (adInfo.dataProvider as? AbstractAdDataProvider)?.let {
                adContainer = UnityRewardedAdData(
                    adView,
                    paramsHolder?.featuresParams?.classNames,
                    mediatorExtraData,
                    eventBus,
                    it,
                    adData.isEnabled
                )
            }
        }
    }

    override fun onViewAttached(view: Any?) {
        attachView(view)
    }

    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)
        // The activity is posted even when it is null, but notifyAdDisplayed then skips
        // extraction.
        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        notifyAdDisplayed(activity)
    }

    override fun resolveContainer(view: Any?): Any? {
        return null
    }

    fun notifyAdDisplayed(from: Any?) {
        if (from == null) return
        // jsonMD falls back to 0 when the config or its details are absent.
        webViewExtractor.extract(
            WebViewExtractionRequest(
                adData.adContext,
                objectType = AdObjectType.UNITY_REWARDED_WEBVIEW,
                from,
                unityConfig?.details?.jsonMD ?: 0,
                jsWrapperFlow,
                UnityRewardedAdapter::class.java,
                "onAdDisplayed",
            )
        )
    }

    override fun onStop() {
        reportError(adData.mediatorConfig.adUnitId)
        super.onStop()
    }

    private companion object Factory {
        /**
         * Shared by all instances; only the companion can write it.
         */
        var unityConfig: UnityRewardedConfig? = null
            private set

        private fun setConfig(conf: UnityRewardedConfig?) {
            unityConfig = conf
        }

        fun loadConfig() {
            // The plain cast throws on null or a wrong type; because the companion init calls
            // this, such a failure surfaces when the companion first initializes.
            setConfig(
                AdapterRegistry.getInstance().getConfig(AdSdk.UNITY, AdFormat.REWARDED) as UnityRewardedConfig
            )
        }

        /**
         * The superclass constructor arguments call this, so the first construction triggers the
         * companion init and the config load.
         */
        fun createParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.adContext,
                    AdSdk.UNITY,
                    listOf(
                        "com.unity3d.services.ads.adunit.AdUnitActivity",
                        "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
                    ),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    createPlayerData(adNetworkParams)
                )
            )
        }

        private fun createPlayerData(
            adNetworkParams: AdNetworkParams
        ): PlayerDataFactory {
            // Describes JSON-rendered, uncacheable rewarded content that runs on the AdSettings2
            // main and io dispatchers, with an ad-owned player config.
            return PlayerDataImpl(
                PlayerParams(
                    AdSdk.UNITY,
                    AdFormat.REWARDED,
                    CreativeRenderType.JSON,
                    adNetworkParams.adContext,
                    AdObjectType.UNCACHEABLE,
                    AdSettings2.mainDispatcher,
                    AdSettings2.ioDispatcher,
                    null,
                    PlayerConfigOwner.AD,
                    null
                )
            )

        }
        /**
         * This runs once, when the companion first initializes, so unityConfig is loaded before
         * createParams returns for the first time.
         */
        init {
            loadConfig()
        }
    }
}
