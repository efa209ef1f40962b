package app.prebid2

import ads.bidding9.BidUrlType
import app.io.decoder.CacheLoader
import app.io.decoder.CacheOptions
import app.logging.PrivacyLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * This method receives notification URL and loads it, giving up after 5 seconds.
 *
 * @return Flow<Boolean> - true if the data was obtained, false if loading failed.
 */
private suspend fun checkAdParameterWithTimeout(url: String): Flow<Boolean> {
    val flow = flow {

        try {
            // execute() blocks, and flowOn below moves this work onto the IO dispatcher.
            val result = CacheLoader.load(url, CacheOptions.objectOptions()).execute()?.data
            // A null result counts as a failure, the same as an exception.
            emit(result != null && result.isLoaded())
        }
        catch (ex: Exception) {
            PrivacyLogger.logException(ex)
            emit(false)
        }
    }
    // A timeout ends the flow with an exception rather than false, so no result is reported in
    // that case.
    return flow.timeout(timeout = 5.seconds)
        .flowOn(Dispatchers.IO)
}

/**
 * Checks whether adParameter hasn't already been checked yet and adds it to Set of checked
 * adParameters. And if no, runs an adParameter checking that name and notifies back to callback
 * method.
 *
 * @param notifyAdParameterTracked - callback to notify back if this adParameter was successfully
 * reported to the server.
 */
internal fun String.trackAdParameter(
    adParameterTracked: BidUrlType,
    isAdParameterRunningOrCompleted: MutableSet<BidUrlType>,
    scope: CoroutineScope,
    notifyAdParameterTracked: (result: Boolean) -> Unit
) {
    val adParameters = this
    // An empty URL returns before its type is marked, so that type can still be tracked later.
    if (adParameters.isEmpty()) return
    if (isAdParameterRunningOrCompleted.contains(adParameterTracked)) return
    // The type is marked before launch, so a failed or timed-out check is not retried.
    isAdParameterRunningOrCompleted.add(adParameterTracked)
    scope.launch {
        checkAdParameterWithTimeout(adParameters).collect(
            TrackingCollector {
                notifyAdParameterTracked(it)
            },
        )
    }
}
