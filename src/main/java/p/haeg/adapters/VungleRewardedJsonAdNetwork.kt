/*
 * Handles Vungle rewarded ads through a VungleRewardedAd handler, which is built once the
 * mediator's data is ready. A listener taken from the Vungle rewarded entry in AdSdkRegistry lives
 * in the companion object and is shared by all instances. It is fetched when the companion
 * initializes and again on each reset. When a rewarded ad loads and that listener supplies a
 * dynamic WebView config, a poller searches the activity for a WebView and hands the result to
 * webViewListener.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class VungleRewardedJsonAdNetwork(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter(adNetworkParams, buildAdNetworkDetails(adNetworkParams), false) {

    init {
        initAdNetwork(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null
        )
    }

    override fun getNullView(view: Any?): Any? {
        return null
    }

    override fun resolveAdView(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun extractJsonData(data: Any): JSONObject? {
        // Returns null when there is no handler or extractor, or when the extractor's data isn't a
        // JSONObject; the data argument is not used.
        return (adHandler?.getMetaDataExtractor()?.getData() as? JSONObject)
    }

    override fun reset() {
        super.reset()
        // Refetching after super.reset replaces the shared listener with the registry's current
        // config, for every instance.
        fetchVungleListener()
    }

    override fun onMediatorDataReady(adNetworkData: Any?, mediatorExtraData: MediatorExtraData?) {
        // Missing network data or mediator data leaves the current handler in place.
        if (adNetworkData == null || mediatorExtraData == null) return
        val activityClassNames = getAdNetworkParamsHolder()?.getFeaturesParams()?.getActivityClassNames()
        // The metadata extractor is taken from the current handler through requireAdHandler before
        // the new handler replaces it, and the cast throws if it is not a VungleMetaDataExtractor.
        adHandler = VungleRewardedAd(
            adNetworkData,
            activityClassNames,
            mediatorExtraData,
            AdFormat.REWARDED,
            requireAdHandler().getMetaDataExtractor() as VungleMetaDataExtractor,
            getEventHandler()
        )
    }

    override fun onViewAttached(adNetworkData: Any?) {
        registerAdView(adNetworkData)
    }

    override fun loadRewardedAd(activity: Activity?) {
        super.loadRewardedAd(activity)
        // Without a listener or without a dynamic WebView config, no polling starts.
        rewardedListener?.getDynamicWvConfig()?.let { config ->
            val pollerData = PollerConfig(
                config.getInitialDelayMS(),
                config.getTimeoutMS(),
                config.getDelayMultiplier(),
                info.getAdSdk(),
                "VungleRewardedJsonAdNetwork_dmp_pref_key",
                "VungleRewardedJsonAdNetwork"
            )
            // The callback takes a nullable WebView, and whatever the poller passes, null
            // included, goes on to webViewListener.
            DynamicPoller.start(
                pollerData,
                VungleActivityViewProvider(activity)
            ) { view: WebView? -> webViewListener.onWebViewFound(view) }
        }
    }

    companion object {

        /**
         * Shared by every instance: setListener or fetchVungleListener replaces it for all of
         * them.
         */
        private var rewardedListener: VungleRewardedListener? = null

        init {
            fetchVungleListener()
        }

        fun setListener(listener: VungleRewardedListener?) {
            rewardedListener = listener
        }

        fun fetchVungleListener() {
            // as? leaves the listener null when the registry config is missing or of another type.
            setListener(AdSdkRegistry.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.REWARDED) as? VungleRewardedListener)
        }

        fun buildAdNetworkDetails(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            // Fixes the SDK to Vungle, the format to rewarded and the activity class list to
            // VungleActivity. The event handler, ad info, mediator SDK and ad unit id come from
            // the params.
            return AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.eventHandler,
                    adNetworkParams.adInfo,
                    AdSdk.VUNGLE,
                    listOf("com.vungle.ads.internal.ui.VungleActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    null
                )
            )
        }

    }

}
