/*
 * Wraps a BidMachine interstitial as a verified ad. The companion builds the params holder:
 * feature params take the network's event bus, scope and mediator ad unit, and list two VAST
 * activity class names as display activities. The player config is VAST and gets a poller only
 * when the registered BidMachine interstitial adapter supplies dynamic poller details.
 * Construction processes the ad object straight away. handleVerificationData later builds the
 * AdPlayerData session, and each activity resume posts ON_AD_PLAYER_DATA_READY with that activity.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class BidMachineInterstitialAdapter3(adNetworkParams: AdNetworkParams) : AbstractVerifiedAd(adNetworkParams, buildInterstitialPlayer(adNetworkParams), false) {

    companion object {
        fun buildInterstitialPlayer(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            val eventBus = adNetworkParams.eventBus
            return AdNetworkParamsHolder(
                featuresParams = FeaturesParams(
                    eventBus = eventBus,
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.INTERSTITIAL,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    playerParams = buildPlayerParams(adNetworkParams),
                    displayActivityClassNameList =
                    listOf(
                        "com.explorestack.iab.vast.activity.VastActivity",
                        "io.bidmachine.iab.vast.activity.VastActivity"
                    )
                )
            )
        }

        private fun buildPlayerParams(adNetworkParams: AdNetworkParams): BidMachinePlayerConfig {
            // The safe cast gives null when no adapter is registered or it is another type, so the
            // player then runs without a poller.
            val config = AdSdkRegistry.instance.getAdapter(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? BidMachineRewardedConfig
            val dyn = config?.getDynamicPollerDetails()
            // takeIf passes only when dyn is non-null, so the dyn!! below cannot throw.
            val pollerConfig = config?.takeIf { dyn != null }?.let {
                PollerConfig(
                    initialDelayMs = dyn!!.getInitialDelayMS(),
                    maxDurationMs = dyn.getTimeoutMS(),
                    delayMultiplier = dyn.getDelayMultiplier(),
                    coroutineScope = adNetworkParams.coroutineScope,
                    pollerDispatcher = Dispatchers.Main,
                    sharedPrefKey = "javaClassBm_Shared_Pref_key",
                    description = "javaClass"
                )
            }
            return BidMachinePlayerConfig(
                PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.INTERSTITIAL,
                    creativeType = CreativeRenderType.VAST,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adObDataType = AdObjectType.BID_MACHINE_INTERSTITIAL_MEDIA_PLAYER,
                    ioContext = Dispatchers.Default,
                    mainContext = Dispatchers.Main,
                    playerViewPackageKeys = null,
                    configOwner = PlayerConfigOwner.AD,
                    pollerConfig = pollerConfig
                )
            )
        }
    }

    init {
        // Runs after the superclass constructor, so adWrapper and eventBus are ready. The third
        // argument is null.
        processAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun handleVerificationData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Both the view and the mediator data are required, and the ad destroyer must be an
        // AbstractAdDataProvider. Otherwise adSession is left as it was.
        if (adView != null && mediatorExtraData != null) {
            (adWrapper.getAdDestroyer() as? AbstractAdDataProvider)?.let { adDataProvider ->
                adSession = AdPlayerData(
                    adObject = adView,
                    displayActivityClassNameList = getAdNetworkParamsHolder()?.featuresParams?.displayActivityClassNameList,
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorExtraData = mediatorExtraData,
                    adDataProvider = adDataProvider,
                    eventBus = eventBus
                )
            }
        }
    }

    override fun onViewReady(view: Any?) {
        processAdView(view)
    }

    override fun onActivityResumed(activity: Activity?) {
        super.onActivityResumed(activity)
        // Posted after the superclass handling, with the resumed activity as payload, which may be
        // null.
        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }
}
