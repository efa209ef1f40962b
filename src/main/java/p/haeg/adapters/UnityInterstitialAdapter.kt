/*
 * Adapts a Unity interstitial to the base ad adapter. It passes Unity's two full-screen activity
 * names and MRAID player data to the base constructor. A companion holds one
 * UnityInterstitialConfig shared by every instance, loaded when the class is initialized and again
 * on each reloadConfig. When the player is ready, the adapter posts ON_AD_PLAYER_DATA_READY and
 * starts a WebView extraction from the activity. Both start variants report show completion before
 * the base start.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class UnityInterstitialAdapter(
    adNetworkParams: AdNetworkParams
) : BaseAdAdapter(
    adNetworkParams,
    createNetworkParams(adNetworkParams),
    false
), UnityShowCallback {

    companion object {

        /**
         * loadConfig casts with as, so this is assigned only a UnityInterstitialConfig; if the
         * registry returns null or another type, the cast throws instead.
         */
        private var sharedConfig: UnityInterstitialConfig? = null

        fun getSharedConfigInstance(): UnityInterstitialConfig? = sharedConfig

        fun setConfig(config: UnityInterstitialConfig?) {
            sharedConfig = config
        }

        /**
         * Runs once during class initialization, before the first instance exists, so the shared
         * config is loaded ahead of any adapter.
         */
        init {
            loadConfig()
        }

        fun loadConfig() {
            val config = AdSdkRegistry.getInstance().getAdNetworkConfig(
                AdSdk.UNITY,
                AdFormat.INTERSTITIAL
            ) as UnityInterstitialConfig
            setConfig(config)
        }

        /**
         * Creates network parameters with Unity AdSdk and Unity-specific activity classes.
         */
        fun createNetworkParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.UNITY,
                    listOf(
                        "com.unity3d.services.ads.adunit.AdUnitActivity",
                        "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
                    ),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.mediatorInfo,
                    createAdFormatParams(adNetworkParams)
                )
            )
        }

        /**
         * Creates the player data for Unity interstitial ads.
         */
        fun createAdFormatParams(adNetworkParams: AdNetworkParams): PlayerData {
            // Describes the player as a Unity interstitial with MRAID markup, an uncacheable
            // object type and PlayerConfigOwner.AD.
            return PlayerDataImpl(
                PlayerParams(
                    AdSdk.UNITY,
                    AdFormat.INTERSTITIAL,
                    AdMarkupType.MRAID,
                    adNetworkParams.coroutineScope,
                    AdObjectType.UNCACHEABLE,
                    p60.f1_2.a(),
                    p60.f1_2.c(),
                    null,
                    PlayerConfigOwner.AD,
                    null
                )
            )
        }
    }

    init {
        setup(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdCreated(adView: Any?, mediatorExtraData: AdInfo?) {
        // Without a view or mediator info, no ad data is built and adData keeps its previous
        // value.
        if (adView == null || mediatorExtraData == null){
            return
        }
        // The extractor is cast with as?, so a provider of another type leaves that argument null
        // instead of throwing.
        adData = AdDataSnapshot(
            adView,
            paramsHolder?.featuresParams?.displayActivityClassNameList,
            mediatorExtraData,
            currentAdData.metaDataExtractor as? AbstractAdDataProvider,
            eventBus,
            adNetworkParams.isEnabled
        )
    }

    override fun onAdShown(view: Any?) {
        onViewDisplayed(view)
    }

    override fun getAdView(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun onPlayerReady(activity: Activity?) {
        super.onPlayerReady(activity)
        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        notifyDisplayed(activity)
    }

    fun notifyDisplayed(activity: Any?) {
        (activity ?: return).let {
            webViewExtractor.extract(
                WebViewExtractionRequest(
                    coroutineScope = adNetworkParams.coroutineScope,
                    type = AdObjectType.UNITY_INTERSTITIAL_JSON_WEBVIEW,
                    originView = activity,
                    maxDepth = sharedConfig?.jsonWebViewConfig?.jsonMD ?: 0,
                    jsWrapperFlow = jsWrapperFlow,
                    adapterClass = UnityInterstitialAdapter::class.java,
                    notificationMethod = "onAdDisplayed"
                )
            )
        }
    }

    override fun getJsonView(view: Any?): Any? {
        return null
    }

    override fun getDataJson(data: Any): JSONObject? {
        // Ignores data and returns the extractor's data only when it is a JSONObject, otherwise
        // null.
        return adData?.metaDataExtractor?.data as? JSONObject
    }

    override fun start() {
        // Show completion is reported with the mediator's show info before the base start runs;
        // startWithTimeout keeps the same order.
        notifyShowComplete(adNetworkParams.mediatorExtraData.showInfo)
        super.start()
    }

    override fun startWithTimeout(limitTimeout: Long?) {
        notifyShowComplete(adNetworkParams.mediatorExtraData.showInfo)
        super.startWithTimeout(limitTimeout)
    }

    override fun reloadConfig() {
        super.reloadConfig()
        // This replaces the shared companion config, so the refresh affects every instance, not
        // just this one.
        loadConfig()
    }
}
