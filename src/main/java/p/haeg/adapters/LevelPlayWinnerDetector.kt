/*
 * Works out which network's ad LevelPlay is showing for a given AdInfo and reports it through the
 * callback. A detected winner is reported with the flag false; a fallback to the stored AdInfo is
 * reported with true. startAdStatusChecker clears old state, stores the AdInfo and launches a
 * coroutine. That coroutine polls listener statuses every delayMs until a SHOWING or SHOW listener
 * with a matching auction id appears, the timeout ends or nothing is still loading; if no shown
 * winner was reported, detectWinner then ranks the loaded impressions. The winner's network is
 * kept so validateWinner can check a later AdInfo against it, until cancel or reset clears it.
 */
package p.haeg.adapters

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * With a null coroutineScope no job is launched, and notifyWinner returns without calling back.
 */
class LevelPlayWinnerDetector(
    private val coroutineScope: CoroutineScope?,
    private val callback: ((AdInfo?, Boolean) -> Unit)?,
    private val timeoutForDetectorMS: Long
) {
    /**
     * Set by notifyWinner inside the detection coroutine and read by validateWinner; while null or
     * blank, validation fails.
     */
    @Volatile
    private var currentAdNetwork: String? = null
    /**
     * Built on the first getListeners call and cleared by reset, so each detection reads the
     * listener source again.
     */
    private var listenerSet: Set<NetworkInitializationListener>? = null
    private var currentAdInfo: AdInfo? = null
    private val listenerClassName = "com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener"
    /**
     * Turns an uncaught failure in the detection job into a fallback callback with the stored
     * AdInfo; cancellations are ignored, and nothing is sent when no AdInfo is stored.
     */
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(
        CoroutineExceptionHandler,
    ) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            currentAdInfo?.let {
                if (exception !is CancellationException) {
                    callback?.invoke(it, true)
                }
            }
        }
    }
    var detectionJob: Job? = null

    fun startAdStatusChecker(adInfo: AdInfo, delayMs: Long) {
        // Cancelling first keeps an earlier job from reporting for an older AdInfo.
        cancel()
        currentAdInfo = adInfo
        // If the listener class is not available, no job starts and the given AdInfo is reported
        // back at once with the true flag.
        if (isClassAvailable(listenerClassName)) {
            detectionJob = coroutineScope?.launch(exceptionHandler) {
                val winnerFound = checkWithTimeoutIfWinnerWasFound(delayMs)
                if (!winnerFound) {
                    // A timeout also yields false but leaves the job active, so detectWinner runs;
                    // a cancelled job stops here instead.
                    ensureActive()
                    detectWinner()
                }
            }
        } else {
            callback?.invoke(adInfo, true)
        }
    }

    private fun getListeners(): Set<NetworkInitializationListener>? {
        if (listenerSet == null) {
            val listenersWrapper =
                AdStateTracker.instance().listenerSource
            // A null listener source leaves listenerSet null, so each later call looks it up
            // again.
            listenerSet = listenersWrapper?.let { createInstances(NetworkInitializationListener::class.java, it, 6) }
        }
        return listenerSet
    }

    private suspend fun checkWithTimeoutIfWinnerWasFound(delayMs: Long): Boolean =
        withTimeoutOrNull(timeoutForDetectorMS) {
            while (true) {
                if (!coroutineContext.isActive) return@withTimeoutOrNull false
                coroutineScope?.ensureActive()
                // Waiting comes before each poll; with delayMs 100 and a 1000 ms timeout, about
                // ten polls fit.
                delay(delayMs)

                // Listeners whose status lookup gives null are left out.
                val statuses = buildList {
                    getListeners()?.forEach { listener ->
                        AdStateTracker.instance().getStatus(listener)?.let {
                            add(AdNetworkEntry(it.name, listener))
                        }
                    }
                }
                // SHOWING is preferred over SHOW, and within each status the first listener in set
                // order is taken.
                val winner =
                    statuses.firstOrNull { it.status == "SHOWING" }?.listener
                        ?: statuses.firstOrNull { it.status == "SHOW" }?.listener

                // Duplicates are only logged; the winner picked above is still used.
                reportDuplicateStatuses(statuses)

                // A shown listener whose impression carries a different auction id is ignored, and
                // polling continues.
                winner?.let {
                    findImpressionData(it)?.let { data ->
                        notifyWinner(AdInfo(data))
                        return@withTimeoutOrNull true
                    }
                }

                // Polling ends with false once no listener is LOADING or INIT_IN_PROGRESS,
                // including when the status list is empty.
                if (!statuses.any {
                        it.status == "LOADING"
                                || it.status == "INIT_IN_PROGRESS"
                    }) return@withTimeoutOrNull false
                if (!coroutineContext.isActive) return@withTimeoutOrNull false
            }
            @Suppress("UNREACHABLE_CODE")
            false
        } ?: false

    private fun detectWinner() {
        // A missing or empty listener set falls through to the branch below, which reports the
        // stored AdInfo as a fallback.
        getListeners()?.takeIf { it.isNotEmpty() }?.let { quanoFen ->
            val loadedImpressionDataList = mutableListOf<ImpressionData>()
            quanoFen.forEach { adNetworkData ->
                when (AdStateTracker.instance().getStatus(adNetworkData)?.name) {
                    "SHOW", "SHOWING" -> {
                        // A shown listener with a matching auction id ends the whole method at
                        // once.
                        findImpressionData(adNetworkData)?.let { return notifyWinner(AdInfo(it)) }
                    }

                    "LOADED" -> {
                        findImpressionData(adNetworkData)?.let{ loadedImpressionDataList.add(it) }
                    }
                }
            }
            // The stored AdInfo's own impression competes with the loaded ones.
            addCurrentImpression(loadedImpressionDataList)
            // BID impressions take precedence and RATE ones count only when no BID exists; the
            // highest revenue wins, e.g. BID revenues 0.2 and 0.5 give 0.5 even beside a RATE
            // impression of 0.9.
            val winner = loadedImpressionDataList.filter { it.precision == "BID" }.ifEmpty {
                loadedImpressionDataList.filter { it.precision == "RATE" }
            }.sortedBy { it.revenue }.lastOrNull()
            // With nothing loaded the winner is null, so notifyWinner sends the fallback.
            notifyWinner(selectWinner(loadedImpressionDataList, winner)?.let { AdInfo(it) })
        } ?: let {
            // A null scope returns silently; a scope that is no longer active throws instead of
            // calling back.
            coroutineScope?.ensureActive() ?: return
            callback?.invoke(currentAdInfo, true)
        }
    }

    private fun notifyWinner(adInfo: AdInfo?) {
        coroutineScope?.ensureActive() ?: return
        if (adInfo != null) {
            currentAdNetwork = adInfo.adNetwork
            callback?.invoke(adInfo, false)
        } else {
           callback?.invoke(currentAdInfo, true)
        }
    }

    private fun addCurrentImpression(impressionDataList: MutableList<ImpressionData>) {
        currentAdInfo?.let { adInfo ->
            toImpressionData(adInfo)?.let { impressionDataList.add(it) }
        }
    }

    private fun toImpressionData(adNetworkData: Any): ImpressionData? {
        return convert(ImpressionData::class.java, adNetworkData, 1)
    }

    private fun findImpressionData(adNetworkData: NetworkInitializationListener): ImpressionData? {
        // Compares auction ids with the stored AdInfo so impressions from other auctions are
        // dropped.
        return toImpressionData(adNetworkData)?.takeIf { it.auctionId == currentAdInfo?.auctionId }
    }

    @Synchronized
    fun validateWinner(adInfo: AdInfo?): Boolean {
        // Fails when no winner has been reported since the last reset.
        currentAdNetwork ?: return false
        if (currentAdNetwork?.isBlank() == true) return false
        adInfo ?: return false
        // A null network on adInfo counts as a mismatch; the outcome is recorded either way.
        return (adInfo.adNetwork?.equals(currentAdNetwork) ?: false).also {
            collectData(it, adInfo)
        }
    }

    private fun collectData(validity: Boolean, adInfo: AdInfo?) {
        // Recording runs in its own coroutine, so validateWinner does not wait for it.
        AnalyticsTracker.scopes.main().launch(WinnerEvents.context()) {
            if (validity) {
                WinnerEvents.onValidWinner()
            } else {
                WinnerEvents.onInvalidWinner(adInfo)
            }
        }
    }


    fun cancel() {
        // reset alone clears state but leaves a running job in place; cancel does both.
        detectionJob?.cancel()
        reset()
    }

    fun reset() {
        currentAdNetwork = null
        listenerSet = null
        currentAdInfo = null
    }

    // Unity Ads wins when its revenue ties the selected winner's revenue
    private fun selectWinner(
        impressionDataDataList: List<ImpressionData>,
        winner: ImpressionData?
    ): ImpressionData? {
        // Only the first unityads entry is checked: a winner revenue of 0.5 against unityads 0.5
        // returns unityads, while unityads 0.4 keeps the winner.
        val unityImpressionData = impressionDataDataList.firstOrNull { it.adNetwork == "unityads" }
        if (unityImpressionData != null && unityImpressionData.revenue == winner?.revenue) {
            return unityImpressionData
        }
        return winner
    }

    private fun reportDuplicateStatuses(adNetworkList: List<AdNetworkEntry>) {
        // Logs only when more than one listener shares SHOWING or SHOW, with a separate log for
        // each status.
        val showingList = adNetworkList.filter { it.status == "SHOWING" }
        if (showingList.size > 1) {
            logUnusualStatuses("SHOWING", showingList)
             }
        val showList = adNetworkList.filter { it.status == "SHOW" }
        if (showList.size > 1) {
            logUnusualStatuses("SHOW", showList)
        }
    }

    private fun logUnusualStatuses(status: String, adNetworkList: List<AdNetworkEntry>) {
             // Each listener's converted impression data goes into the log details, one per line,
             // with a failed conversion shown as null.
             val listListener = adNetworkList.map {
            toImpressionData(it.listener)
        }
        ErrorLogger2.log(
            ErrorType.LEVELPLAY_MEDIATION_PROBLEM,
            "We have unusual multiple enum status[$status] while detecting winner of LevelPlay mediation: $currentAdInfo",
            listListener.joinToString("\n")
        )
    }
}
