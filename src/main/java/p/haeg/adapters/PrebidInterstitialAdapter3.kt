/*
 * Adapts Prebid interstitial ads that are shown through the Google ads activity. It loads the ad
 * during construction and hands config lookups to a `PlayerConfigProvider2` delegate. When
 * mediator data arrives, it builds `PrebidAdData` from the in-app bidding result. When the ad
 * loads, it asks the object factory for the MRAID WebView and attaches it to `jsWrapperFlow`.
 * `destroy` runs the base teardown and then releases the delegate.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.quanofen.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidInterstitialAdapter3(
    adNetworkParams: AdNetworkParams
) : BaseAdNetworkAdapter(
    adNetworkParams,
    AdNetworkParamsHolder(
        FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.coroutineScope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = listOf("com.google.android.gms.ads.AdActivity"),
            adFormat = AdFormat.INTERSTITIAL,
            mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            null
        )
    ),
    false
), PrebidBaseConfig {

    /**
     * Declared above the init block, so the delegate is already set when init calls `loadAd`. Any
     * `getConfig` or `getPlayerConfig` call reached from there relies on this order.
     */
    private val delegate = PlayerConfigProvider2(adNetworkParams)

    init {
        loadAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, AdViewOptions())
        // The event tracker is attached only after `loadAd` returns.
        adInfo.setEventTracker(adNetworkParams.metaDataExtractor?.getEventTracker())
    }

    override fun getPlayerConfig(adDataType: AdMarkupType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase? {
        return delegate.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun onMediatorDataReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Ad data is only built when an in-app bidding result is present, otherwise it is cleared
        adData = adContainer().inAppBidding()?.let {
            val displayActivityList = paramsHolder()?.features?.displayActivityClassNameList
            PrebidAdData(
                it,
                displayActivityList,
                adContainer().metaDataExtractor() as PrebidAdResponse,
                mediatorExtraData,
                null,
                eventBus()
            )
        }
    }

    override fun destroy() {
        // Base teardown runs before the delegate is released.
        super.destroy()
        releaseDelegate()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // With no WebView config the factory is skipped. When it is present, the callback attaches
        // each WebView the factory produces.
        getConfig().webViewConfig?.run {
            AdObjectFactory.create(
                type = AdObjectType.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW,
                requestedClass = WebView::class.java,
                adObject = adNetworkView,
                methodRefConfig = md,
                callback = { jsWrapperFlow.attach(it) }
            )
        }
    }

    override fun getConfig(): RemoteAdConfig {
        return delegate.getConfig()
    }

    fun releaseDelegate() {
        delegate.release()
    }
}
