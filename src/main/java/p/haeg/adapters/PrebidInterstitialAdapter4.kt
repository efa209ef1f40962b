/*
 * Verifies a Prebid interstitial VAST ad, with feature params built for the Prebid SDK, one
 * display activity class name, and the mediator and ad unit id from the params. On construction it
 * processes the ad view and hands extracted metadata to the renderer. Player configuration is
 * delegated to a PlayerConfigProvider2, which is released on destroy. A PrebidAdData session is
 * built only when in-app bidding data is present. On load, the resolved Prebid object goes to the
 * base class, and a WebView made from the ad view is attached to the event tracker when a webview
 * config exists.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.quanofen.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidInterstitialAdapter4(
    adNetworkParams: AdNetworkParams,
) : AbstractVerifiedAd(
        adNetworkParams = adNetworkParams,
        adNetworkParamsHolder = AdNetworkParamsHolder(
            FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                sdkType = AdSdk.PREBID,
                displayActivityClassNameList = mutableListOf("com.google.android.gms.ads.AdActivity"),
                adFormat = AdFormat.INTERSTITIAL,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            ),
        ),
        false,
    ),
    PlayerConfigProvider {

    /**
     * This is set before the init block below, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    private val playerConfigProvider = PlayerConfigProvider2(adNetworkParams)

    override fun getPlayerConfig(
        adDataType: CreativeRenderType,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase? = playerConfigProvider.getPlayerConfig(adDataType, playerConfigOwner)

    override fun getConfigDetails(): RemoteAdConfig = playerConfigProvider.getConfigDetails()

    /**
     * Runs on construction, so the ad is processed and metadata is set with no separate start
     * call; a missing metaDataExtractor passes null metadata.
     */
    init {
        processAdResult(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        adRenderer.setMetaData(adNetworkParams.metaDataExtractor?.extract())
    }

    override fun handleVerificationData(
        adNetworkView: Any?,
        mediatorExtraData: MediatorExtraData?,
    ) {
        // Stays null when prebidData has no in-app bidding object, so no Prebid session exists for
        // this ad.
        adSession =
            prebidData.inAppBidding?.let { inAppBidding ->
                PrebidAdData(
                    inAppBiddingObject = inAppBidding,
                    mediatorExtraData = mediatorExtraData,
                    adFormatType = AdFormatType.INTERSTITIAL_VAST,
                    displayActivityCNList = adNetworkParamsHolder?.featuresParams?.displayActivityClassNameList,
                    metaDataExtractor = prebidData.metaDataExtractor as PrebidMetaDataExtractor,
                    eventBus = eventBus,
                )
            }
    }

    override fun bindView(adNetworkView: Any?) {
        bindAdView(adNetworkView)
    }

    /**
     * A fixed value, whether or not a session was built.
     */
    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base class gets the object resolved from prebidData rather than the view passed in;
        // that view is used only for the WebView creation below.
        super.onAdLoaded(
            InAppBiddingHelper.resolvePrebidObject(
                prebidData,
            ),
        )
        // Skipped when the config has no webview section; otherwise the lambda receives the
        // created object and casts it to WebView for the tracker.
        getConfigDetails().webViewConfig?.let { config ->
            AdObjectFactory.create(
                AdObjectType.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                config.vastMD,
            ) {
                eventTracker.attachWebView(it as WebView)
            }
        }
    }

    /**
     * The base teardown runs first, and then the player config provider is released.
     */
    override fun destroy() {
        super.destroy()
        releasePlayerConfig()
    }

    /**
     * Public so the player config can be released apart from destroy, which also calls it.
     */
    fun releasePlayerConfig() {
        playerConfigProvider.release()
    }
}
