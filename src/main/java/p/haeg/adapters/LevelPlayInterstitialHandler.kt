/*
 * Wraps a LevelPlay interstitial so that its lifecycle callbacks pass through an inner listener
 * before they reach the app listener taken from the mediation params. On load, a bidding tracker
 * starts with the loaded ad info and calls back into processWinnerAdNetwork, which builds extra
 * data for the winning network and binds it to the ad. If a display arrives while no ad record
 * exists and the tracker reports a different network, the winner is processed again in a
 * coroutine. The display is reported only after that job completes. The adShown flag is cleared by
 * onReset on each load and decides whether close and block events are acted on.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class LevelPlayInterstitialHandler(mediationParams: MediationParams) :
    BaseAdHandler<LevelPlayInterstitialAd>(
        mediationParams
    ) {

    /**
     * Set only in handleAdDisplayed and cleared only in onReset; onAdBlocked returns early once it
     * is true, and onAdClosed is ignored while it is false.
     */
    private val adShown = AtomicBoolean(false)

    private var externalListener: LevelPlayInterstitialAdListener? = null

    /**
     * Built in init with processWinnerAdNetwork as its callback and set to null on release, after
     * which every listener call through it does nothing.
     */
    private var switcher: LevelPlayBiddingTracker? = null
    /**
     * Holds the job from switchAdNetwork so that onRelease can cancel it.
     */
    private var pendingJob: Job? = null

    private var adConfig: LevelPlayConfig? = null

    private val interstitialListener = InterstitialListener()

    /**
     * adConfig must be loaded before the tracker is built, because the tracker receives its value
     * at construction. The listener cast throws if the params return null or another type.
     */
    init {
        loadAdConfig()
        switcher = LevelPlayBiddingTracker(adConfig, mediationScope, ::processWinnerAdNetwork)
        externalListener = mediationParams.getListener() as LevelPlayInterstitialAdListener
        setupAdListener()
    }

    /**
     * Checks run in order: a shown ad is left alone, a smash listener close is tried next, and the
     * reflective call runs only when no smash listener object was found.
     */
    override fun onAdBlocked(adBlockReasons: Array<AdBlockReason>?) {
        super.onAdBlocked(adBlockReasons)
        if (adShown.get()) return
        if (notifySmashListenerClosed()) return
        invokeAdNetworkCallback()
    }

    override fun onAttach() {
        super.onAttach()
        // Replaces the field on each attach, while the tracker keeps the config it was built with.
        loadAdConfig()
        AdInfoHelper.registerCallback()
    }

    override fun createAdInfo(
        view: LevelPlayInterstitialAd,
        creativeId: String?,
        excludedData: Any?,
    ): MediatorExtraData {
        // Side effect: every call, including the one from processWinnerAdNetwork, overwrites
        // adUnitId.
        adUnitId = view.adUnitId
        return MediatorExtraData(
            AdSdk.LEVELPLAY,
            view,
            AdFormat.INTERSTITIAL,
            adUnitId
        )
    }

    /**
     * A false alive skips all work. info is null if the weak reference was cleared, yet
     * bindAdInstance is still called. onAdLoaded fires only when the interstitial format is not
     * already active for adRecord.
     */
    private suspend fun processWinnerAdNetwork(adInfo: LevelPlayAdInfo, alive: Boolean) {
        if (!alive) return
        val finalAdNetwork = adInfo.adNetwork
        val info = adWeakRef.get()?.let {
            createAdInfo(it, null, null)
        }?.apply {
            setInstanceId(adInfo.instanceId)
            setAdInfo(AdInfoHelper.toExtraData(adInfo))
        }
        bindAdInstance(adWeakRef.get(), info, finalAdNetwork)
        if (!isFormatActive(adRecord, AdFormat.INTERSTITIAL)) {
            adCallback = adRecord.getAdAdapter()
            adCallback?.onAdLoaded(adRecord.getLoadedAd())
        }
    }

    override fun onRelease() {
        super.onRelease()
        // The tracker is cancelled and dropped, and any pending switch job is cancelled too.
        switcher?.cancelJobs()
        switcher = null
        pendingJob?.cancel()
        pendingJob = null
    }

    override fun onReset() {
        super.onReset()
        adShown.set(false)
        switcher?.cancelJobs()
    }

    override fun onLoadStart() {}
    override fun onLoadEnd() {}

    override fun getListener(): LevelPlayInterstitialAdListener {
        return getAdListener()
    }

    override fun getAdListener(): LevelPlayInterstitialAdListener {
        return interstitialListener
    }

    private fun loadAdConfig() {
        adConfig = AdSdkRegistry.getInstance().getAdNetwork(
            AdSdk.LEVELPLAY, AdFormat.INTERSTITIAL,
        ) as? LevelPlayConfig
    }

    private fun invokeAdNetworkCallback() {
        // Runs off the caller's thread; the config's md detail, defaulting to 3, goes to the
        // lookup, and nothing is invoked when the lookup or its data is null.
        BackgroundExecutor.execute {
            AdObjectFactory.getDataResult(
                AdObjectType.LEVELPLAY_INFO,
                LevelPlayAdInfo::class.java,
                adWeakRef.get(),
                adConfig?.getDetails()?.md ?: 3
            )?.getData()?.let {
                // Calls the resolved ad info's method reflectively
                val tracker = it.javaClass.getDeclaredMethod(AdInfoHelper.getInvokeMethodName())
                tracker.isAccessible = true
                tracker.invoke(it)
            }
        }
    }

    private fun notifySmashListenerClosed(): Boolean {
        // Returns false without touching the class when it is absent. Otherwise it returns true
        // only if the factory found an object, after calling onInterstitialAdClosed on it.
        if (!ClassUtils.isClassAvailable(
                "com.ironsource.mediationsdk.sdk.InterstitialSmashListener"
            )
        ) return false
        return AdObjectFactory.getAdObject(
            AdObjectType.LEVELPLAY_INTERSTITIAL_SMASH_LISTENER_CLASS_NAME,
            InterstitialSmashListener::class.java,
            adWeakRef?.get(),
            adConfig?.getRefDetails()?.md ?: 7
        )?.also {
            it.onInterstitialAdClosed()
        } != null
    }

    private inner class InterstitialListener : LevelPlayInterstitialAdListener {
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            // onReset clears adShown and the tracker's jobs before tracking starts for the new ad.
            onReset()
            switcher?.startTracking(adWeakRef.get(), adInfo)
            notifyAdLoaded(adInfo)
        }

        private fun notifyAdLoaded(adInfo: LevelPlayAdInfo) {
            externalListener?.onAdLoaded(adInfo)
            onLoaded()
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            externalListener?.onAdLoadFailed(error)
        }

        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            // A null switcher yields null rather than false, so the display is then handled
            // directly.
            if (adRecord == null && switcher?.isSameAdNetwork(adInfo) == false) {
                switchAdNetwork(adInfo)
                return
            }
            handleAdDisplayed(adInfo)
        }

        // Re-processes the winning network, then reports the display on completion
        private fun switchAdNetwork(adInfo: LevelPlayAdInfo) {
            switcher?.cancelJobs()
            onReset()
            val newJob = mediationScope.launch {
                processWinnerAdNetwork(adInfo, isActive)
            }
            // invokeOnCompletion fires on normal end, failure or cancellation, so the display is
            // reported on Main in every case where the scope can still launch.
            newJob.invokeOnCompletion {
                mediationScope.launch(Dispatchers.Main) {
                    handleAdDisplayed(adInfo)
                }
            }
            pendingJob = newJob
        }

        private fun handleAdDisplayed(adInfo: LevelPlayAdInfo) {
            // Set before the callbacks run, so a block or close arriving during them sees the ad
            // as shown.
            adShown.set(true)
            adManager?.reportDisplayed()
            adCallback?.onAdShown(adWeakRef.get())
            externalListener?.onAdDisplayed(adInfo)
            onDisplay()
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            // While a session is active, the failure is swallowed: neither the app listener nor
            // onEnd is told.
            if (isSessionActive()) return
            super.onAdDisplayFailed(error, adInfo)
            externalListener?.onAdDisplayFailed(error, adInfo)
            onEnd()
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            adCallback?.onAdClicked()
            externalListener?.onAdClicked(adInfo)
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            if (!adShown.get()) return
            adCallback?.onAdClosed()
            externalListener?.onAdClosed(adInfo)
            onClose()
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
            // Jobs are cancelled and state reset before the tracker sees the new info; the app
            // listener is told last.
            switcher?.cancelJobs()
            onReset()
            switcher?.onAdInfoChanged(adInfo)
            externalListener?.onAdInfoChanged(adInfo)
        }
    }
}
