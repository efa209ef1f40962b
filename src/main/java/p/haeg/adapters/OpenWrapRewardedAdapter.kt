/*
 * Adapts OpenWrap rewarded ads to the base adapter. createRequest supplies features naming the
 * full-screen display activity. Init passes the ad to initAd and records the event source.
 * prepareAd installs a BannerAdHandler as the renderer, configured for the REWARDED format.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class OpenWrapRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        createRequest(adNetworkParams),
        false
    ) {

    init {
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
        adInfoHolder.setSource(adNetworkParams.metaDataExtractor?.getEventSource())
    }

    companion object {
        fun createRequest(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            // loaderParams is not passed, so FeaturesParams uses its default.
            val features = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                sdk = AdSdk.OPEN_WRAP_DFP,
                displayActivityClassNameList = listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                format = AdFormat.REWARDED,
                mediator = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            )
            return AdNetworkParamsHolder(features)
        }
    }

    override fun prepareAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // A missing or differently typed extractor returns before any renderer is built.
        val metaDataExtractor = adNetworkParams.metaDataExtractor as? AbstractAdDataProvider
                ?: return

        // A null adView or mediatorExtraData also returns early, leaving adRenderer as it was.
        adRenderer = BannerAdHandler(
            adView = adView ?: return,
            displayActivityClassNameList = getAdNetworkParamsHolder()?.features?.displayActivityClassNameList,
            format = AdFormat.REWARDED,
            mediatorExtraData = mediatorExtraData ?: return,
            metaDataExtractor = metaDataExtractor,
            eventBus = eventBus
        )
    }

    /**
     * Adds nothing to the base behaviour.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
    }

}
