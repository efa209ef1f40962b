/*
 * Sets up BidMachine rewarded ads. BidMachineFactory.buildRequest packs the mediator's event bus,
 * context and placement into an AdNetworkParamsHolder, together with the VAST activity names the
 * ad may appear in and a media player config. BidMachineRewardedAdapter passes that holder to its
 * AbstractVerifiedAd superclass while it is being constructed, then processes the mediator's ad
 * object in init. handleVerificationData builds an AdPlayerData session from the view and the
 * player's metadata extractor. Attaching an activity posts ON_AD_PLAYER_DATA_READY on the event
 * bus.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adapters.coroutines.AdSettings2

internal object BidMachineFactory {

    fun buildRequest(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {

        val playerConfig: BidMachinePlayerConfig = buildPlayerConfig(
            adNetworkParams = adNetworkParams
        )

        // Both activity class names are listed, so the ad is recognized under either package.
        val featuresParams: FeaturesParams = FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            adContext = adNetworkParams.adContext,
            adSdk = AdSdk.BID_MACHINE,
            displayActivityClassNameList = listOf(
                "com.explorestack.iab.vast.activity.VastActivity",
                "io.bidmachine.iab.vast.activity.VastActivity"
            ),
            adFormat = AdFormat.REWARDED,
            networkType = adNetworkParams.mediatorExtraData.mediatorSdk,
            placementId = adNetworkParams.mediatorExtraData.adUnitId,
            audioTrackPlayerConfig = playerConfig
        )

        return AdNetworkParamsHolder(featuresParams)
    }

    private fun buildPlayerConfig(adNetworkParams: AdNetworkParams): BidMachinePlayerConfig {
        // The safe cast gives null when the registry has no config or one of another type, and
        // then no poller is built.
        val bidMachineRewardedConfig = AdSdkRegistry.getInstance().getConfig(
            AdSdk.BID_MACHINE, AdFormat.REWARDED
        ) as? BidMachineRewardedConfig

        val playerDetails =  bidMachineRewardedConfig?.refDynamicPollerConfigDetails()

        val pollerConfig: PollerConfig?
        if(playerDetails != null){
            // Poll timing (initial delay, timeout, multiplier) is copied straight from the remote
            // player details.
            pollerConfig = PollerConfig(
                initialDelayMs = playerDetails.initialDelayMS,
                maxDurationMs = playerDetails.timeoutMS,
                delayMultiplier = playerDetails.delayMultiplier,
                coroutineScope = adNetworkParams.adContext,
                callbackDispatcher = AdSettings2.callbackDispatcher,
                sharedPrefKey = "javaClassBm_Shared_Pref_key",
                description = "javaClass"
            )
        }else{
            pollerConfig = null
        }

        // The player's own sharedPrefKey is null; only the poller carries a preference key.
        return BidMachinePlayerConfig(
            PlayerParams(
                adSdk = AdSdk.BID_MACHINE,
                adFormat = AdFormat.REWARDED,
                dataFormat = AdMarkupType.VAST,
                requestClient = adNetworkParams.adContext,
                ref = DataRef.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                extractorDispatcher = AdSettings2.playerExtractorDispatcher,
                callbackDispatcher  = AdSettings2.callbackDispatcher,
                sharedPrefKey = null,
                configOwner = PlayerConfigOwner.AD,
                pollerConfig = pollerConfig
            )
        )
    }
}

internal class BidMachineRewardedAdapter(
    adNetworkParams: AdNetworkParams
) : AbstractVerifiedAd(
    adNetworkParams = adNetworkParams,
    paramsHolder = BidMachineFactory.buildRequest(
        adNetworkParams = adNetworkParams),
    isVideoAd = false
) {
    override fun handleVerificationData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Both the view and mediator data are required; otherwise adSession is left as it was.
        if (adView == null || mediatorExtraData == null) return
        @Suppress("UNCHECKED_CAST")
        val metaDataExtractor = getPlayerAdData().getMetaDataExtractor<Any>() as? AbstractAdDataProvider<Any>
        if (metaDataExtractor != null) {
            adSession = AdPlayerData(
                adData = adView,
                displayActivityClassNameList = adNetworkParamsHolder?.features?.displayActivityClassNameList,
                adFormat = AdFormat.REWARDED,
                mediatorExtraData = mediatorExtraData,
                metaDataExtractor = metaDataExtractor,
                eventBus = eventBus
            )
        }
    }

    /**
     * Runs after the superclass constructor, so the holder built by the factory is already in
     * place when the ad object is processed.
     */
    init {
        processAdResult(
            adObject = adNetworkParams.adObject,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            adSource = null
        )
    }

    override fun bindView(adView: Any?) {
        attachView(adView)
    }

    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)
        // The activity is posted as given, including null.
        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }
}
