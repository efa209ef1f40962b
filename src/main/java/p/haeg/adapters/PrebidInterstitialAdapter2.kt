/*
 * Adapter for Prebid interstitial video ads that builds verification data from in-app bidding
 * markup and reaches into the rendered ad for its InterstitialVideo and WebView. Player details
 * come from a PlayerConfigProvider2, which also answers getPlayerConfig, and a
 * DialogForceCloseHandler starts when loading begins. On display it posts ON_AD_DISPLAYED, then
 * extracts the InterstitialVideo asynchronously and posts two more events with it. On load it
 * extracts the WebView and passes it to the JS wrapper flow. Reloading stops the player flow.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.quanofen.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

/**
 * The features params mark the ad as a PREBID-managed interstitial with an empty skip list. They
 * carry a VAST player config keyed by the mediator SDK and hashed by the reflection player type.
 */
class PrebidInterstitialAdapter2(
    adNetworkParams: AdNetworkParams,
    val reflectionIdParams: MediationRefIdParams
) : AbstractVerifiedAd(
    adNetworkParams,
    AdNetworkParamsHolder(
        FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            scope = adNetworkParams.scope,
            managedBy = AdSdk.PREBID,
            skipAdValidation = emptyList(),
            format = AdFormat.INTERSTITIAL,
            isEventRegardedAsImpression = adNetworkParams.mediatorExtraData.mediatorSdk,
            adActionDescription = adNetworkParams.mediatorExtraData.adUnitId,
            config = AdConfig(
                params = PlayerParams(
                    playerConfigKey = adNetworkParams.mediatorExtraData.mediatorSdk,
                    format = AdFormat.INTERSTITIAL,
                    dataType = CreativeRenderType.VAST,
                    scope = adNetworkParams.scope,
                    videoHashCodeProvider = reflectionIdParams.playerType,
                    playerConfigOwner = PlayerConfigOwner.PREBID
                )
            )
        )
    ),
    false
), PlayerConfigProvider {

    /**
     * Both flows are assigned before the init block below runs, because initializers and init
     * blocks run in textual order.
     */
    val playerFlow = PlayerConfigProvider2(adNetworkParams)
    val vastFlow = DialogForceCloseHandler(adNetworkParams)

    override fun getPlayerConfig(
        adDataType: CreativeRenderType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {

        return playerFlow.getPlayerConfig(adDataType, playerConfigOwner)
    }


    /**
     * Processes the ad given in the params at construction, after playerFlow and vastFlow exist.
     */
    init {
        processAdResult(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * adData becomes null when there is no in-app bidding markup. Otherwise the data provider key
     * is the features skip list, which is empty for this adapter. The metadata extractor cast
     * throws if the extractor is not a PrebidMetaDataExtractor.
     */
    override fun handleVerificationData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        adData =
            params.inAppBidding?.let { adMarkup ->
                PrebidAdData(
                    adMarkup = adMarkup,
                    dataProviderKey = (paramsHolder?.featuresParams?.skipAdValidation),
                    metadataProvider = params.metaDataExtractor as PrebidMetaDataExtractor,
                    adProviderListener = mediatorExtraData,
                    format = PrebidAdFormat.INTERSTITIAL_VAST,
                    adEventProcessor = eventBus
                )
            }
    }

    /**
     * The base load runs first, then the VAST force-close handler starts.
     */
    override fun startLoad() {
        super.startLoad()
        startVast()
    }

    /**
     * The player flow is stopped only after the base reload completes.
     */
    override fun reloadAd() {
        super.reloadAd()
        stopPlayer()
    }

    /**
     * Left empty, so resume events trigger no behaviour here.
     */
    override fun onActivityResumed(activity: Activity?) {}

    /**
     * Display is reported before any extraction. The video lookup runs only when the Prebid
     * InterstitialVideo class is present and the player details carry videoDetails. The lookup
     * uses their vastMD.
     */
    override fun showAd(view: Any?) {
        onAdDisplayed(params.mediatorExtraData.ad)
        eventBus.post(AdEventType.ON_AD_DISPLAYED, view)
        if (ClassCheckUtils.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            getPlayerDetails().videoDetails?.let { details ->
                AdObjectFactory.extractObjectAsync(
                    reflectionIdParams.interstitialVideoType,
                    InterstitialVideo::class.java,
                    view,
                    details.vastMD
                ) { video ->
                    onVideoReady(details, video)
                }

            }

        }
    }

    /**
     * A null video is dropped. Otherwise the same video is posted first as ON_AD_PLAYER_DATA_READY
     * and then as ON_AD_DIALOG_DISPLAYED.
     */
    private fun onVideoReady(
        details: RefGenericConfigQuanoFenDetails?,
        video: InterstitialVideo?
    ) {
        video ?: return
        eventBus.post(
            AdEventType.ON_AD_PLAYER_DATA_READY,
            video
        )
        eventBus.post(
            AdEventType.ON_AD_DIALOG_DISPLAYED,
            video
        )
    }

    override fun getPlayerDetails(): RemoteAdConfig {
        return playerFlow.getPlayerDetails()
    }

    fun startVast() {
        vastFlow.start()
    }


    fun stopPlayer() {
        playerFlow.stop()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        getPlayerDetails().webViewDetails?.let {
            // jsWrapperFlow is captured before the asynchronous call, so the callback uses the
            // flow current at load time. Extraction runs only when webViewDetails is set.
            val flow = jsWrapperFlow
            AdObjectFactory.extractObjectAsync(
                reflectionIdParams.webViewType,
                WebView::class.java,
                adNetworkView,
                it.vastMD
            ) { webView ->
                flow.onWebViewFound(webView as WebView?)
            }
        }
    }

}
