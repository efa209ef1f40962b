/*
 * Adapts an OpenWrap rewarded ad to AbstractVerifiedAd. The constructor processes the ad result
 * and points adRenderer at the metadata extractor's event source. handleVerificationData builds a
 * BannerAdHandler session tagged REWARDED when the ad view and mediator data are non-null and the
 * extractor is an AbstractAdDataProvider. notifyAdViewReady forwards straight to showAd, and
 * onActivityReady posts the player-data-ready event. ParamsFactory registers the PubMatic
 * full-screen activity as the display activity and builds VAST player parameters with an
 * uncacheable object type and no preference key.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adapters.settings.AdSettings2

internal class OpenWrapRewardedAdapter2(adNetworkParams: AdNetworkParams) :
    AbstractVerifiedAd(
        adNetworkParams,
        FACTORY.createParams(adNetworkParams),
        false
    ) {

    init {
        processAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
        // The event source is null when there is no metadata extractor.
        adRenderer.setEventSource(adNetworkParams.metaDataExtractor?.eventSource)
    }

    override fun handleVerificationData(
        adView: Any?,
        mediatorExtraData: MediatorExtraData?
    ) {
        // Each null check leaves adSession unchanged, so a missing view, missing mediator data or
        // extractor of another type creates no session.
        adView?.let {
            mediatorExtraData?.let {
                adNetworkParams.metaDataExtractor.let {
                    (it as? AbstractAdDataProvider<*>)?.let { mData ->
                        adSession = BannerAdHandler(
                            adView,
                            adNetworkParamsHolder?.featuresParams?.displayActivityClassNameList,
                            AdFormat.REWARDED,
                            mediatorExtraData,
                            mData,
                            eventBus
                        )
                    }
                }
            }
        }
    }

    override fun notifyAdViewReady(adView: Any?) {
        showAd(adView)
    }

    override fun onActivityReady(activity: Activity?) {
        super.onActivityReady(activity)
        // Unlike the Moloco adapter, the event is posted even when activity is null.
        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    companion object {
        private val FACTORY = ParamsFactory()

    }

    class ParamsFactory {
        fun createParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.OPEN_WRAP_DFP,
                    listOf(
                        "com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity",
                    ),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * The preference key is passed as null, positionally, so this ad type has no stored player
         * preference.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): FullScreenParams {
            return FullScreenParams(
                PlayerParams(
                    AdSdk.OPEN_WRAP_DFP,
                    AdFormat.REWARDED,
                    AdMarkupType.VAST,
                    adNetworkParams.coroutineScope,
                    AdObjectType.UNCACHEABLE,
                    preferExoPlayer = AdSettings2.a(),
                    cachePathName = AdSettings2.c(),
                    null,
                    PlayerConfigOwner.AD,
                )
            )
        }
    }

}
