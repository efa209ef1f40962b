/*
 * Watches a LevelPlay bidding round and hands the winning ad info to processWinnerAdNetwork.
 * startTracking stores the ad info weakly and launches a job that polls the network decision
 * object until its list empties or a timeout passes. If that job ends uncancelled and no change
 * was reported, a delayed job then forwards the stored ad info. onAdInfoChanged swaps the ad info,
 * raises the change flag and forwards at once, and each forwarding or new round first cancels all
 * running jobs.
 */
package p.haeg.adapters

import com.unity3d.mediation.LevelPlayAdInfo
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KSuspendFunction2
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LevelPlayBiddingTracker(
    private var config: LevelPlayConfig?,
    private val coroutineScope: CoroutineScope,
    private val processWinnerAdNetwork: KSuspendFunction2<LevelPlayAdInfo, Boolean, Unit>
) {
    private var trackingJob: Job? = null
    private var adInfoSelectorJob: Job? = null
    private var adInfoCheckJob: Job? = null
    /**
     * Set by onAdInfoChanged and cleared by startTracking; the completion handler and the delayed
     * job both read it to skip the late selection.
     */
    private var adInfoChanged = AtomicBoolean(false)
    /**
     * Held weakly, so once the ad info is collected or cancelJobs clears it, selection does
     * nothing and isSameAdNetwork returns false.
     */
    private var adInfoRef: WeakReference<LevelPlayAdInfo>? = null

    fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        adInfoChanged.set(true)
        adInfoRef = WeakReference(adInfo)
        selectAdInfoAndContinueFlow()
    }

    fun selectAdInfoAndContinueFlow() {
        // The ad info is captured before cancelJobs clears the reference, so the launched job
        // still receives it.
        adInfoRef?.get()?.let {
            cancelJobs()
            adInfoCheckJob = coroutineScope.launch {
                processWinnerAdNetwork(it, isActive)
            }
        }
    }

    fun cancelJobs() {
        adInfoCheckJob?.cancel()
        adInfoCheckJob = null
        adInfoSelectorJob?.cancel()
        adInfoSelectorJob = null
        trackingJob?.cancel()
        trackingJob = null
        adInfoRef?.clear()
        adInfoRef = null
    }

    fun startTracking(levelPlayObject: Any?, adInfo: LevelPlayAdInfo) {
        cancelJobs()
        adInfoChanged.set(false)
        adInfoRef = WeakReference(adInfo)
        trackingJob = coroutineScope.launch {
            // With no bidding object there is nothing to poll, and the selection cancels this very
            // job, so the completion handler sees a cancellation and skips the delayed check.
            if (levelPlayObject == null) {
                selectAdInfoAndContinueFlow()
                return@launch
            }
            trackBidding(levelPlayObject)
        }
        // Runs once polling ends, including by timeout; a cancel from cancelJobs or a reported
        // change skips the delayed selection.
        trackingJob?.invokeOnCompletion { throwable ->
            if (throwable !is CancellationException && !adInfoChanged.get()) {
                launchAdInfoCheckWithDelay()
            }
        }
    }

    private fun launchAdInfoCheckWithDelay() {
        adInfoSelectorJob = coroutineScope.launch {
            // Falls back to 3 seconds when config is absent or gives no value.
            val secondsToWait = config?.checkDelaySeconds() ?: 3
            delay(secondsToWait.seconds)
            ensureActive()
            if (adInfoChanged.get()) {
                ErrorLogger.log("onAdInfoChangedWasCalled, so stopping adInfoSelectorJob!")
            } else {
                selectAdInfoAndContinueFlow()
            }
        }
    }

    fun isSameAdNetwork(adInfo: LevelPlayAdInfo): Boolean {
        if (adInfoRef?.get() == null) {
            return false
        }
        return adInfo.adNetwork == adInfoRef?.get()?.adNetwork
    }

    private suspend fun trackBidding(levelPlayObject: Any?) {
        val secondsToWait = config?.timeoutSeconds() ?: 30
        // On timeout this returns null rather than throwing, so the tracking job still completes
        // normally.
        withTimeoutOrNull(secondsToWait.seconds) {
            val decisionClass = NetworkDecisionProvider.current().decisionClass()
            val networkDecisionObject = decisionClass?.let {
                AdObjectFactory.create(
                    AdObjectType.LEVELPLAY_NETWORK_DECISION_CLASS,
                    it,
                    levelPlayObject,
                    config?.networkDetails()?.md ?: 6
                )
            }
            var keepLooping = true
            // Poll until the decision object's list is empty or the timeout hits
            while (isActive && keepLooping) {
                // Keeps polling only while the value from readNested is a non-empty List; null or
                // any other type stops the loop.
                keepLooping = (FieldReader.readNested(
                    FieldReader.read(
                        networkDecisionObject,
                        NetworkDecisionProvider.current().decisionKey() ?: "d"
                    ),
                    2
                ) as? List<*>)?.isNotEmpty() == true
                // With the 50 ms default and the 30 s timeout, this polls at most about 600 times.
                delay(config?.pollIntervalMs() ?: 50L)
            }
        }
    }
}
