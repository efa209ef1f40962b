/*
 * Wraps a Google Mobile Ads rewarded interstitial for the mediation layer. The load callback
 * stores the loaded ad in the wrapper held by adRef and reports the response. It then forwards the
 * load to adData's listener and, on the main thread, to the caller's callback, unless
 * canHandleFormat returns true. The full-screen listener relays shown, click, impression, dismiss
 * and show-failure events to adListener and to the ad's earlier callback, which is saved in
 * fullScreenCallback. Dismiss and show failure clear the ad references, and release drops the
 * paid-event binding.
 */
package p.haeg.adapters

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.admob.rewardedinterstitial.AHAdmobRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdMobRewardedInterstitialHandler(private val mediationParams: MediationParams) :
    BaseAdHandler<AHAdmobRewardedInterstitialAd>(mediationParams) {
    var fullScreenCallback: FullScreenContentCallback? = null

    private val loadCallback = AdLoadListener()
    private val fullScreenListener = FullScreenListener()
    private var listenerBinding: PaidEventListenerWrapper? = null

    override fun createAdInfo(
        view: AHAdmobRewardedInterstitialAd,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        // The wrapper must already hold a loaded ad: adId may become null here, but ad!! below
        // throws a NullPointerException when no ad is set.
        val ad = view.rewardedInterstitialAd
        adId = ad?.adUnitId

        return MediatorExtraData(
            mediatorSdk = AdSdk.ADMOB,
            adObject = ad!!,
            adFormat = AdFormat.REWARDED_INTERSTITIAL,
            adId = ad.adUnitId
        )
    }

    override fun release() {
        fullScreenCallback = null
        super.release()
        releaseListenerBinding()
    }

    private fun releaseListenerBinding() {
        listenerBinding?.clearState()
        listenerBinding = null
    }

    override fun onCleanup() = Unit

    /**
     * Does nothing unless an adListener is set. It replaces the ad's own
     * fullScreenContentCallback, so that callback must already be saved in fullScreenCallback, as
     * onAdLoaded does just before calling this.
     */
    override fun attachCallback() {
        if (adListener != null) {
            val ad = adRef.get() as? AHAdmobRewardedInterstitialAd ?: return
            ad.rewardedInterstitialAd?.fullScreenContentCallback = fullScreenListener
        }

    }

    /**
     * Both accessors return the same single AdLoadListener instance.
     */
    override fun getLoadCallbackForAd() = getLoadCallback()

    override fun getLoadCallback(): RewardedInterstitialAdLoadCallback {
        return loadCallback
    }

    inner class AdLoadListener : RewardedInterstitialAdLoadCallback() {

        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            super.onAdLoaded(ad)
            reset()
            // The ad is stored before launching, so createAdInfo below finds it in the wrapper.
            adRef.get()?.let { it as? AHAdmobRewardedInterstitialAd }?.rewardedInterstitialAd = ad
            // First adapter that answered without error, else AdMob itself
            val adapterName = ad.responseInfo.adapterResponses.firstOrNull {
                it.adError == null && !TextUtils.isEmpty(it.adapterClassName)
            }?.adapterClassName ?: AdSdk.ADMOB.getName()

            // Reporting and the format check run on mediationCoroutineScope, and only the
            // caller-facing steps switch to Main.
            mediationCoroutineScope.launch {
                val adInfo = createAdInfo(adRef.get()!!, null, null)
                AdResponseReporter.report(ad.responseInfo, adInfo)
                AdResponseReporter.report(ad, adInfo, adapterName)
                val callback =
                    mediationParams.callback as? RewardedInterstitialAdLoadCallback
                handleAdResponse(ad, adInfo, adapterName)

                // When canHandleFormat returns true, the launch stops here, so no listener, caller
                // callback or full-screen hook is set.
                if (canHandleFormat(adData, AdFormat.REWARDED_INTERSTITIAL)) return@launch
                adListener = adData?.adListener
                adListener?.onAdLoaded(adData?.rawData)
                withContext(Dispatchers.Main) {
                    callback?.onAdLoaded(ad)
                    bindAd(ad)
                    notifyLoaded()
                    // The ad's existing callback must be captured before attachCallback replaces
                    // it. With the two swapped, fullScreenCallback would be fullScreenListener
                    // itself and would forward every event back to itself.
                    fullScreenCallback = ad.fullScreenContentCallback
                    attachCallback()
                }
            }
        }

        private fun bindAd(ad: RewardedInterstitialAd) {
            // The getter and setter lambdas let the wrapper read and replace the ad's
            // onPaidEventListener. It is kept in listenerBinding so that release can clear it.
            listenerBinding =
                PaidEventListenerWrapper({ ad.onPaidEventListener }, { ad.onPaidEventListener = it }, mediationCoroutineScope, dispatcher)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            // A load failure goes to mediationParams.listener, while a success goes to
            // mediationParams.callback, and each is forwarded only if it is a
            // RewardedInterstitialAdLoadCallback.
            mediationParams.listener.let { it as? RewardedInterstitialAdLoadCallback }
                ?.onAdFailedToLoad(loadAdError)
        }

    }

    inner class FullScreenListener : FullScreenContentCallback() {

        private fun clearAdReferences() {
            // The callback is detached from the ad before the ad is dropped from the wrapper,
            // because after the next line the ad is no longer reachable to detach.
            adRef.get()?.let { it as? AHAdmobRewardedInterstitialAd }?.rewardedInterstitialAd?.fullScreenContentCallback =
                null
            adRef.get()?.let { it as? AHAdmobRewardedInterstitialAd }?.rewardedInterstitialAd = null
        }

        override fun onAdClicked() {
            super.onAdClicked()
            adListener?.onAdClicked()
            fullScreenCallback?.onAdClicked()
        }


        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            adListener?.onAdClosed()
            // Closing reaches adListener at once. The reset, the forwarded dismiss,
            // notifyDismissed and the reference clearing wait until dispatcher.processEventsThen
            // runs this block.
            dispatcher.processEventsThen {
                reset()
                runSafely {
                    (fullScreenCallback)?.onAdDismissedFullScreenContent()
                    notifyDismissed()
                }
                clearAdReferences()
            }
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            (fullScreenCallback)?.onAdFailedToShowFullScreenContent(adError)
            // The references are cleared before notifyShowFailed, so anything it triggers sees no
            // ad.
            clearAdReferences()
            notifyShowFailed()
        }


        override fun onAdImpression() {
            super.onAdImpression()
            (fullScreenCallback)?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            showTracker.reportShown()
            // adListener receives the ad currently in the wrapper, or null if the wrapper or its
            // ad is gone.
            adListener?.onAdShown(adRef.get()?.let { it as? AHAdmobRewardedInterstitialAd }?.rewardedInterstitialAd)
            (fullScreenCallback)?.onAdShowedFullScreenContent()
            notifyShown()
        }

    }

}
