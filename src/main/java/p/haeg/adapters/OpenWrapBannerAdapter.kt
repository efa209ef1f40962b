/*
 * Verifies OpenWrap DFP banner ads. The companion factory builds the feature params before the
 * base constructor runs, supplying a full-screen player muter and the PubMatic full-screen
 * activity as the display class. The init block processes the ad result, sets the unit id on the
 * renderer and creates a VAST loader. handleVerificationData builds a banner handler only when its
 * inputs and the format's destroyer allow it. onAdLoaded forwards the loaded view as
 * player-data-ready, and destroy releases the loader after the base cleanup.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import coroutines.AdSettings
import p.haeg.adapters.AdEventType.ON_AD_PLAYER_DATA_READY

internal class OpenWrapBannerAdapter(
    adNetworkParams: AdNetworkParams,
) : AbstractVerifiedAd(
    adNetworkParams = adNetworkParams,
    featuresParams = Factory.createAdNetworkParams(
        adNetworkParams
    ),
    true
) {
    /**
     * Set in init and nulled in destroy, so a second destroy call finds nothing to release.
     */
    private var vastLoader: VastAdLoader? = null

    init {
        processAdResult(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null
        )
        // The unit id is null when the params carry no destroyer, because of the safe call.
        adRenderer.setAdInfo(adUnitId = adNetworkParams.adDestroyer?.getAdUnitId())
        vastLoader = VastAdLoader(
            eventBus = eventBus,
            playerParams = PlayerParams(
                sdk = AdSdk.OPEN_WRAP_DFP,
                adFormat = AdFormat.BANNER,
                renderCreativeType = CreativeRenderType.VAST,
                coroutineScope = adNetworkParams.coroutineScope,
                objectType = AdObjectType.UNCACHEABLE,
            )
        )
    }

    override fun handleVerificationData(adObject: Any?, mediatorExtraData: MediatorExtraData?) {
        // If either input is null, or the destroyer is not an AbstractAdDataProvider, adSession
        // keeps its previous value.
        if (adObject != null && mediatorExtraData != null) {
            (adFormat.adDestroyer as? AbstractAdDataProvider)?.let {
                adSession = BannerAdHandler(
                    currentAdObject = adObject,
                    bannerClassNameList = reportingVerification?.featuresParams?.displayActivityClassNameList,
                    presentationAdFormat = AdFormat.BANNER,
                    mediatorExtraData = mediatorExtraData,
                    adDataProvider = it,
                    eventBus = eventBus
                )
            }
        }
    }

    override fun destroy() {
        super.destroy()
        // The base destroy runs first; the loader is then destroyed and dropped.
        vastLoader?.destroy()
        vastLoader = null
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Base load handling runs first, then the same view is posted on the event bus as
        // ON_AD_PLAYER_DATA_READY.
        adFormat.eventBus.post(ON_AD_PLAYER_DATA_READY, adNetworkView)
    }

    /**
     * These methods are called inside the superclass constructor arguments, where no instance
     * exists yet, so they sit in the companion.
     */
    private companion object Factory {
        fun createAdNetworkParams(
            adNetworkParams: AdNetworkParams,
        ): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    coroutineScope = adNetworkParams.coroutineScope,
                    eventBus = adNetworkParams.eventBus,
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    presentationAdFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    displayActivityClassNameList = listOf(
                        "com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"
                    ),
                    playerMuter = createFullScreenParams(adNetworkParams)
                )
            )
        }

        private fun createFullScreenParams(adNetworkParams: AdNetworkParams) = FullScreenParams(
            playerParams = PlayerParams(
                AdSdk.OPEN_WRAP_DFP,
                AdFormat.BANNER,
                CreativeRenderType.VAST,
                coroutineScope = adNetworkParams.coroutineScope,
                objectType = AdObjectType.UNCACHEABLE,
                playerExtractorDispatcher = AdSettings.playerExtractorDispatcher,
                callbackDispatcher = AdSettings.callbackDispatcher,
                null,
                playerConfigOwner = PlayerConfigOwner.AD
            )
        )
    }


}
