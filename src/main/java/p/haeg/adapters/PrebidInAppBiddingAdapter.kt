/*
 * Monitors a Prebid in-app bidding ad. Its ad data is built from the adapter's inAppBidding object
 * together with a bid-id resolver. Player config and bidding state come from a
 * PlayerConfigProviderDelegate, and reloading the config also refreshes the player. After a load,
 * the bidding state's webViewConfig drives a WebView lookup using reflectionIds.webViewRef, and
 * the result is fed into jsWrapperFlow.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.quanofen.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidInAppBiddingAdapter(
    adNetworkParams: AdNetworkParams,
    private val reflectionIds: MediationRefIdParams
) : BaseAdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    adNetworkDataHolder = AdNetworkParamsHolder(
        featuresParams = FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.PREBID,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            null
        )
    ),
    false
), PlayerConfigProvider {

    /**
     * This property is declared before the init block, so the delegate already exists when
     * setupAdNetwork runs.
     */
    private val playerDelegate = PlayerConfigProviderDelegate(adNetworkParams)

    init {
        setupAdNetwork(
            adNetworkView = adNetworkParams.adView,
            providedMediatorExtraData = adNetworkParams.mediatorExtraData,
            null,
            AdNetworkSetupOptions()
        )
    }

    override fun setupWithMediatorData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // When adapter.inAppBidding is null, adData is set to null.
        adData = adapter.inAppBidding?.let {
            PrebidAdData(
                it,
                null,
                PrebidBidIdResolver(adapter),
                mediatorExtraData,
                null,
                eventBus
            )
        }
    }

    override fun reloadConfig() {
        // The base reload runs before the player is refreshed.
        super.reloadConfig()
        refreshPlayer()
    }

    override fun getBiddingState(): RemoteAdConfig = playerDelegate.getBiddingState()

    override fun refreshPlayer() = playerDelegate.refresh()

    override fun getPlayerConfig(
        adDataType: AdMarkupType,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase? {
        return playerDelegate.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // A null webViewConfig skips the lookup, and details.md supplies the method name used to
        // reach the WebView.
        getBiddingState().webViewConfig?.let { details ->
            AdObjectFactory.create(
                type = reflectionIds.webViewRef,
                targetClass = WebView::class.java,
                source = adNetworkView,
                methodName = details.md
            ) { jsWrapperFlow.process(it) }
        }
    }
}
