/*
 * Wraps a Pangle rewarded ad so this handler sees its load and interaction events as well as the
 * publisher. The publisher's load listener is taken from the mediation params, and
 * getAdLoadListener hands out the handler's own listener in its place. On load, that listener
 * stores the ad, attaches the interaction listener and builds an event callback in the coroutine
 * scope. It then forwards the ad to the publisher on the main thread. Show, click and dismiss
 * events later reach the callback built at load time.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class PangleRewardedAdapter(
    mediationParams: MediationParams
) : BaseAdHandler<PAGRewardedAd>(mediationParams) {

    /**
     * The cast throws ClassCastException if the listener in the mediation params is not a
     * PAGRewardedAdLoadListener, so construction fails.
     */
    private var pangleLoadListener = mediationParams.getAdListener() as PAGRewardedAdLoadListener

    init {
        initialize()
    }

    override fun getAdLoadListener(): PAGRewardedAdLoadListener = adLoadListener

    private val adLoadListener: PAGRewardedAdLoadListener =
        object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(rewardedAd: PAGRewardedAd) {
                // State is reset before the new ad is stored, so data from an earlier load does
                // not carry over.
                resetState()
                // A weak reference does not keep the ad alive, so later reads through adRef can
                // return null.
                adRef = WeakReference(rewardedAd)
                // Without this listener, show, click and dismiss events would not reach the
                // callback.
                rewardedAd.adInteractionListener = interactionListener
                createAdInfo(rewardedAd, null, null).apply {
                    adSdk = AdSdk.PANGLE
                }.let {
                    // When scope is null, the block never runs, so neither the callback nor the
                    // publisher's listener hears of the load.
                    scope?.launch {
                        callback = PangleAdEventListener(
                            adNetworkParams = AdNetworkParams(
                                impressionTracker = impressionTracker,
                                mediatorExtraData = it,
                                adNetworkView = rewardedAd,
                                eventBus = eventBus,
                                ahListener = ahListener
                            )
                        )
                        // The internal callback is told about the load before the publisher's
                        // listener.
                        callback.onAdLoaded(rewardedAd)
                        // The publisher's listener is notified on the main thread
                        withContext(Dispatchers.Main) {
                            pangleLoadListener.onAdLoaded(rewardedAd)
                        }
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                // Errors go straight to the publisher, and no callback is created.
                pangleLoadListener.onError(code, message)
            }
        }

    val interactionListener: PAGRewardedAdInteractionListener =
        object : PAGRewardedAdInteractionListener {
            override fun onAdShowed() {
                // The impression is recorded before onAdShown is forwarded, and callback stays
                // null until a load has completed.
                impressionTracker.trackImpression()
                callback?.onAdShown(adRef?.get())
            }

            override fun onAdClicked() {
                callback?.onAdClicked()
            }

            override fun onAdDismissed() {
                callback?.onAdClosed()
            }

            override fun onUserEarnedReward(item: PAGRewardItem?) {}

            override fun onUserEarnedRewardFail(code: Int, message: String?) {}
        }

    override fun onAdReset() {}

    override fun onAdDestroyed() {}

    override fun createAdInfo(
        view: PAGRewardedAd?,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        // The view is replaced by a plain Any() when it is null, and adUnitId is null when the
        // "tag_id" entry is absent or not a String.
        return MediatorExtraData(
            adSdk = AdSdk.PANGLE,
            adView = view ?: Any(),
            adFormat = AdFormat.REWARDED,
            adUnitId = adRef.get()?.mediaExtraInfo?.get("tag_id") as? String
        )
    }
}
