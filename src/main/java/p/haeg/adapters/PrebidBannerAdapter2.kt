/*
 * Banner adapter for Prebid bids shown through a mediator. Its feature params take the mediator
 * SDK and ad unit, and the ad view is registered at construction. Player and remote configuration
 * come from a PlayerConfigProvider2 delegate. After a load, when the remote config has a webview
 * config, the loaded view's WebView is attached and emitted to jsWrapperFlow. destroy releases the
 * delegate after the base teardown.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.quanofen.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidBannerAdapter2(
    adNetworkParams: AdNetworkParams,
) : BaseAdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    adNetworkParamsHolder = AdNetworkParamsHolder(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.coroutineScope,
            AdSdk.PREBID,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            null
        )
    ), isFullScreen = false
), PlayerConfigProvider {

    /**
     * Declared before init, so the delegate already exists when initAdView runs.
     */
    val delegate = PlayerConfigProvider2(adNetworkParams)

    init {
        initAdView(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, AdViewOptions())
        adInfoHolder.setAdInfo(adNetworkParams.metaDataExtractor?.adInfo)
    }

    override fun getPlayerConfig(
        adDataType: AdMarkupType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return delegate.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // adData stays null when there is no in-app bidding object.
        adData = adNetworkParams.inAppBidding?.let { inAppBidding ->
            val adResponse = adNetworkParams.metaDataExtractor as PrebidMetaDataExtractor
            PrebidAdData(inAppBidding, null, adResponse, mediatorExtraData, null, eventBus)
        }
    }

    override fun destroy() {
        super.destroy()
        releaseDelegate()
    }

    override fun getNetworkState(): RemoteAdConfig {
        return delegate.getRemoteConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The delegate's config is read on every load, and a null webViewConfig skips the
        // attachment.
        getNetworkState().webViewConfig?.also {
            AdObjectFactory.attachObject(
                AdObjectType.PREBID_GAM_BANNER_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.md
            ) { view ->
                jsWrapperFlow.emit(view)
            }
        }
    }

    private fun releaseDelegate() {
        delegate.release()
    }
}
