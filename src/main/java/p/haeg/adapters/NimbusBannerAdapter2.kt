/*
 * Sets up a non-reusable Nimbus banner adapter whose feature params carry the banner format, the
 * Nimbus SDK and the foreign SDK and ad unit taken from the mediator data. Construction
 * initializes the base adapter with the ad view, reads the GAM banner config and stores extracted
 * metadata. After each load, the config's details link the loaded view, as a Nimbus MRAID banner
 * WebView, to the JS wrapper flow.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class NimbusBannerAdapter2(
    adNetworkParams: AdNetworkParams,
) : BaseAdNetworkAdapter(
    adNetworkParams,
    AdNetworkParamsHolder(
        featureParams = FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.coroutineScope,
            mediatorSdk = AdSdk.NIMBUS,
            flagsList = listOf(),
            adFormat = AdFormat.BANNER,
            foreignSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            null,
        ),
    ),
    canBeReused = false
) {

    /**
     * Read at construction and again on every reloadConfig.
     */
    private var gamConfig: GamBannerConfig? = null

    init {
        initialize(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            options = AdViewOptions(),
        )
        loadGamConfig()
        adInfoHolder.setMetaData(adNetworkParams.metaDataExtractor?.extract())
    }

    override fun setBiddingData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // When inAppBidding is null, adHandler is set to null.
        adHandler =
            adNetworkParamsHolder.inAppBidding?.let { bidding ->
                NimbusBannerAdHandler(
                    inAppBidding = bidding,
                    metaDataExtractor = adNetworkParamsHolder.metaDataExtractor as NimbusMetaDataExtractor,
                    mediatorExtraData = mediatorExtraData,
                    nimbusAdapter = null,
                    eventBus = eventBus
                )
            }
    }

    override fun reloadConfig() {
        super.reloadConfig()
        // The cached GAM config is re-read after the base reload.
        loadGamConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Hand the MRAID banner WebView over to the JS wrapper flow
        gamConfig?.details?.apply {
            // Skipped entirely when gamConfig or its details are null.
            registerRelationship(
                AdObjectType.NIMBUS_MRAID_BANNER_WV,
                WebView::class.java,
                adNetworkView,
                md,
                jsWrapperFlow::process
            )
        }
    }

    private fun loadGamConfig() {
        // The lookup uses the GAM key, not Nimbus, and casts the result to GamBannerConfig.
        gamConfig =
            AdSdkRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.BANNER) as GamBannerConfig
    }

}
