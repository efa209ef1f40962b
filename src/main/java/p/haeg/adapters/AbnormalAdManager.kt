/*
 * Sends stored abnormal-ad records to an endpoint in batches and records the return-to-app
 * timestamp, each on a coroutine launched in the analytics tracker's scope. sendData loops: it
 * fetches a batch from the handler and posts it through loadEndPoint. The callback's result then
 * decides whether the batch goes back to the handler, fetching goes on, or the coroutine is
 * cancelled.
 */
package p.haeg.adapters

import com.mibefen.sdk.network.endpoints.AbnormalAdEndpoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AbnormalAdManager {

    private val abNormalDataHandler: AbnormalDataHandler by lazy { AbnormalDataHandler.getInstance() }

    fun sendData(dispatcher: CoroutineDispatcher) {
        AnalyticsTracker.getScope().launch(dispatcher) {
            var shouldFetch = true
            while (isActive && shouldFetch) {
                val data = abNormalDataHandler.fetchAbNormalAdsToSend()
                // An empty record list ends the loop at once; otherwise the pair's first value
                // decides whether another pass follows this batch.
                if (data.second.isEmpty()) break
                shouldFetch = data.first
                loadEndPoint(AbnormalAdEndpoint(data.second)) { result, _, _ ->
                    when (result) {
                        AbnormalAdResult.SUCCESS -> {
                            abNormalDataHandler.sendAbnormalAds(data.second)
                        }

                        AbnormalAdResult.FAILURE -> {
                            // A failed send sets shouldFetch again, so the loop may run another
                            // pass even when the batch said it was the last.
                            shouldFetch = true
                        }

                        AbnormalAdResult.FAILURE_AND_STOP -> {
                            // cancel() acts on the launched coroutine, so isActive turns false and
                            // the while loop stops.
                            cancel()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    fun updateReturnToAppTimestamp(
        timestamp: Long,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        AnalyticsTracker.getScope().launch(dispatcher) {
            abNormalDataHandler.setReturnToAppTimestamp(timestamp)
        }
    }

}
