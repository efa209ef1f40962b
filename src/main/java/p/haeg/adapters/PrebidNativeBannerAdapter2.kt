/*
 * Connects a Prebid native banner to the verified-ad base class, described as a Prebid banner with
 * no obstructions or WebView and no activity-resume replay. Construction processes the ad result
 * from the params and passes extracted metadata to the renderer. Player and ad config lookups are
 * delegated to a PlayerConfigProvider2, which destroy releases after the base teardown. On load,
 * the Prebid object resolved from the params replaces the given ad object, and a WebView created
 * from it is assessed by the event tracker.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.quanofen.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Adapter for Prebid native banner ads, built on [AbstractVerifiedAd].
 */
class PrebidNativeBannerAdapter2(
    params: AdNetworkParams
) : AbstractVerifiedAd(
    params,
    AdNetworkParamsHolder(
        FeaturesParams(
            eventBus = params.eventBus,
            coroutineScope = params.coroutineScope,
            adSdk = AdSdk.PREBID,
            obstructions = emptyList(),
            adFormat = AdFormat.BANNER,
            mediatorSdk = params.mediatorExtraData.mediatorSdk,
            mediatorName = params.mediatorExtraData.mediatorName,
            webView = null,
        )
    ),
    activityOnResumeReplay = false
), PlayerConfigProvider {

    private val configProvider = PlayerConfigProvider2(params)

    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    init {
        processAdResult(
            params.adView,
            params.mediatorExtraData,
            null
        )

        adRenderer.setMetaData(params.metaDataExtractor?.getMetaData())
    }

    override fun bindView(adView: Any?) {

    }

    override fun onAttachActivity(currentActivity: Activity?) {

    }

    override fun getPlayerConfig(
        dataFormat: AdMarkupType,
        owner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return configProvider.getPlayerConfig(dataFormat, owner)
    }

    // Ad data is only built when in-app bidding information is present.
    override fun handleVerificationData(adObject: Any?, adData: MediatorExtraData?) {
        // With no in-app bidding data, adSession becomes null. Otherwise the metadata extractor
        // must be a PrebidAdResponse, because the unchecked cast throws for any other type or
        // null.
        adSession = getAdNetworkParams().inAppBidding?.let {
            PrebidAdData(
                it,
                null,
                getAdNetworkParams().metaDataExtractor as PrebidAdResponse,
                adData,
                AdFormatType.NATIVE_BANNER_AD,
                getEventBus()
            )
        }
    }

    override fun onAdLoaded(adObject: Any?) {
        // The incoming adObject is ignored, and the base class receives the Prebid object resolved
        // from the params instead.
        val prebidObject = InAppBiddingHelper.resolvePrebidObject(getAdNetworkParams())
        super.onAdLoaded(prebidObject)
        // A WebView lookup happens only when a WebView config exists, using its vastMD value. The
        // callback runs assessAd inside the event tracker's scope.
        getAdConfig().webViewConfig?.let {
            AdObjectFactory.createAdObject<WebView>(
                AdObjectType.PREBID_GAM_BANNER_VAST_WEBVIEW,
                WebView::class.java,
                prebidObject,
                it.vastMD
            ) { webView ->
                with(eventTracker) { webView.assessAd() }
            }
        }
    }

    override fun getAdConfig(): RemoteAdConfig {
        return configProvider.getAdConfig()
    }

    fun releaseResources() {
        configProvider.release()
    }

    override fun destroy() {
        super.destroy()
        releaseResources()
    }

}
