/*
 * Adapts MyTarget interstitials to the base adapter. The companion builds the request passed to
 * the superclass, and init hands the ad to initAd. A single loadedAd, fetched from AdSdkRegistry,
 * feeds both the loader params and the WebView polling settings. When a view is attached, the
 * MRAID WebView is polled out of the ad object and given to viewCallback. When activities attach,
 * video content is announced, and each load sends a validation report.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class MyTargetInterstitialAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams, createRequest(adNetworkParams), false
    ) {

    init {
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    companion object {
        /**
         * It lives in the companion, so every adapter instance reads and refreshes the same value.
         * It is null when the registry has no InterstitialConfig for MyTarget.
         */
        private var loadedAd: InterstitialConfig? = null

        /**
         * Runs before the first call into the companion, so createRequest already sees a fetched
         * loadedAd.
         */
        init {
            fetchLoadedAd()
        }

        // Re-reads the MyTarget interstitial config from the registry
        fun fetchLoadedAd() {
            loadedAd = AdSdkRegistry.instance().adapterFor(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as? InterstitialConfig
        }

        /**
         * Evaluated in the superclass constructor arguments, before this instance exists, so it
         * can only use adNetworkParams.
         */
        fun createRequest(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            val features = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                sdk = AdSdk.MYTARGET,
                displayActivityClassNameList = listOf("com.my.target.common.MyTargetActivity"),
                format = AdFormat.INTERSTITIAL,
                mediator = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                loaderParams = createLoadParams(adNetworkParams)
            )
            return AdNetworkParamsHolder(features)
        }

        private fun createLoadParams(adNetworkParams: AdNetworkParams): AdLoaderParams {
            // Captures loadedAd as it is now; a later fetchLoadedAd does not alter params already
            // built.
            return AdLoaderParams(
                loadedAd, PlayerParams(
                    sdk = AdSdk.MYTARGET,
                    format = AdFormat.INTERSTITIAL,
                    renderType = CreativeRenderType.MRAID,
                    scope = adNetworkParams.coroutineScope,
                    playerType = AdObjectType.UNCACHEABLE,
                    appHarborId = Dispatchers.Default,
                    appHarborKey = Dispatchers.Main,
                    adapterCadId = MyTargetInterstitialAdapter2::class.java.name,
                    owner = PlayerConfigOwner.AD,
                )
            )
        }
    }

    /**
     * Base reset runs first, then the shared config is re-read for later polling and newly built
     * adapters.
     */
    override fun reset() {
        super.reset()
        fetchLoadedAd()
    }

    override fun onViewAttached(ad: Any?) {
        super.onViewAttached(ad)
        ad?.let {
            attachWebView(ad)
        }
    }

    // Polls the ad object for its MRAID web view and hands it to the view callback
    private fun attachWebView(ad: Any?) {
        // Without a config or its poller settings, nothing is polled and no WebView reaches
        // viewCallback.
        val webViewDetails = loadedAd?.getWebViewDynamicPoller() ?: return
        DynamicPoller.start(
            PollerConfig(
                initialOffsetDelay = webViewDetails.initialDelayMS,
                timeoutMs = webViewDetails.timeoutMS,
                delayMultiplier = webViewDetails.delayMultiplier,
                coroutineScope = adNetworkParams.coroutineScope,
                sourceId = MyTargetInterstitialAdapter2::class.java.simpleName,
                cadId = MyTargetInterstitialAdapter2::class.java.simpleName
            ), {
                AdObjectFactory.create<WebView>(
                    type = AdObjectType.MYTARGET_INTERSTITIAL_MRAID_WV,
                    clazz = WebView::class.java,
                    given = ad,
                    fieldName = loadedAd?.getWebView()?.md
                )
            }, { result ->
                viewCallback.attach(result)
            })
    }

    override fun prepareAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Either `?: return` exits before the assignment, keeping the previous adRenderer. The
        // extractor cast throws if the extractor is not a MyTargetMetaDataExtractor.
        adRenderer = MyTargetAdAdapter(
            adObject = adView ?: return,
            classNameList = getAdNetworkParamsHolder()?.features?.displayActivityClassNameList,
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = mediatorExtraData ?: return,
            extractor = adNetworkParams.metaDataExtractor as MyTargetMetaDataExtractor,
            eventBus = eventBus
        )
    }

    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)
        activity?.let {
            (adRenderer.metaDataSource as? MyTargetMetaDataExtractor)?.let {
                it.getAdContentType()?.let {
                    if (it == AdContentType.VIDEO) {
                        eventBus.post(
                            AdEventType.ON_AD_PLAYER_DATA_READY, it
                        )
                    }
                }
            }
        }
    }

    override fun onAdLoaded(
        adNetworkView: Any?,
    ) {
        super.onAdLoaded(adNetworkView)
        // Sent after base load handling; it is skipped when no reporter is set.
        adNetworkParams.reporter?.report(
            adNetworkParams.mediatorExtraData.adMarkup,
            AdFormat.INTERSTITIAL,
            AdSdk.MYTARGET,
            adNetworkParams.mediatorExtraData.adUnitId,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            adNetworkParams.adSettings
        )
    }

}
