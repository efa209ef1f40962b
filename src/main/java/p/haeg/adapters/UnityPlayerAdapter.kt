/*
 * Handles a Unity Ads fullscreen interstitial on top of AbstractVerifiedAd. The companion builds
 * feature params naming Unity's two display activity classes and a VAST player config, and init
 * processes the ad right away. handleVerificationData stores an AdDataSnapshot. showActivity posts
 * a player-data-ready event and starts a delayed web view extraction of the shown activity. On the
 * fullscreen timeout and on release, the status is first set from the mediator data, then the base
 * class handles the call.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class UnityPlayerAdapter(adNetworkParams: AdNetworkParams) : AbstractVerifiedAd(
    adNetworkParams = adNetworkParams,
    paramsHolder = buildMediator(adNetworkParams),
    isBannerType = false
), UnityShowCallback {

    init {
        processAdResult(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun onFullscreenDurationExceeded(limitTimeoutMs: Long?) {
        applyLimitTimeout(limitTimeoutMs)
    }

    fun applyLimitTimeout(limitTimeoutMs: Long?) {
        // Sets the status from the mediator data before the base timeout handling runs.
        setStatus(adNetworkParams.mediatorExtraData.mediatorStatus)
        super.onFullscreenDurationExceeded(limitTimeoutMs)
    }

    override fun handleVerificationData(adView: Any?, extraData: MediatorExtraData?) {
        // Without both a view and extra data no snapshot is built and adSession keeps its earlier
        // value.
        if (adView == null || extraData == null) return
        // adDataProvider is null when the container's extractor is not an AdMetaDataExtractor.
        adSession = AdDataSnapshot(
            adView = adView,
            displayActivities = paramsHolder?.featuresParams?.displayActivityClassNameList,
            extraData = extraData,
            adDataProvider = adContainer.metaDataExtractor as? AdMetaDataExtractor<Any>,
            eventBus = eventBus,
            isPreloadedV2 = adNetworkParams.isPreloaded
        )
    }

    override fun onViewAttached(adView: Any?) = attachView(adView)

    override fun showActivity(anyActivity: Activity?) {
        // The base handling runs first; the event then carries the activity even when it is null,
        // while the extraction below skips a null activity.
        super.showActivity(anyActivity)
        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, anyActivity)
        sendAdDisplayedEvent(anyActivity)
    }

    fun sendAdDisplayedEvent(activity: Any?) {
        if (activity == null) return

        // The delay is the network config's VAST value, or 0 when the config or its details are
        // missing; results go to jsWrapperFlow, tagged with this class and "onAdDisplayed".
        webViewExtractor.extract(
            WebViewExtractionRequest(
                coroutineScope = adNetworkParams.coroutineScope,
                objectType = AdObjectType.UNCACHEABLE,
                anyView = activity,
                delayMillis = AdNetworkConfigProvider.adNetworkConfig()?.details?.getVastMD() ?: 0,
                eventPayload = jsWrapperFlow,
                associatedClass = UnityPlayerAdapter::class.java,
                methodName = "onAdDisplayed"
            )
        )

    }

    override fun release() {
        // As on timeout, the status is set from the mediator data before the base release.
        setStatus(adNetworkParams.mediatorExtraData.mediatorStatus)
        super.release()
    }

    companion object {

        fun buildMediator(adNetworkParams: AdNetworkParams) = AdNetworkParamsHolder(
            featuresParams = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                adSdk = AdSdk.UNITY,
                displayActivityClassNameList = listOf(
                    "com.unity3d.services.ads.adunit.AdUnitActivity",
                    "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
                ),
                adFormat = AdFormat.INTERSTITIAL,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                adVastData = buildVastConfig(adNetworkParams)
            )
        )

        /**
         * Passes, in order, Unity, interstitial, VAST rendering, the caller's scope, the
         * uncacheable object type, the Default and Main dispatchers, two nulls and AD as config
         * owner.
         */
        fun buildVastConfig(params: AdNetworkParams): PlayerMuter = PlayerDataImpl(
            PlayerParams(
                AdSdk.UNITY,
                AdFormat.INTERSTITIAL,
                CreativeRenderType.VAST,
                params.coroutineScope,
                AdObjectType.UNCACHEABLE,
                Dispatchers.Default,
                Dispatchers.Main,
                null,
                PlayerConfigOwner.AD,
                null
            )
        )
    }
}
