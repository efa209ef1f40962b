/*
 * Drains stored analytics events in batches of up to 500 and hands each event to the processors
 * that accept it, deleting events once they are delivered or found to have no processor. A
 * companion-wide flag keeps runs from overlapping across worker instances. The work result is
 * success only if every processor batch reported Success. Processors are built lazily so the
 * injected sender is read only after injection.
 */
package mobi.garlavel.jobs.work.status

import analytics.AnalyticsDataTransmitter
import analytics.AnalyticsDataTransmitter.AnalyticsEvent
import android.content.Context
import androidx.collection.ArraySet
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.Data
import innerstats.InnerStatsEventsSender
import logging.Logger
import mobi.garlavel.util.workmanager.AppBandmasterNeededBaseWork
import lazyinit.Lazy
import lazyinit.LazyFactory
import javax.inject.Inject

class AppStatusWork(
    context: Context,
    workerParams: WorkerParameters
) : AppBandmasterNeededBaseWork(context, workerParams) {

    @Inject
    lateinit var newInnerStatsEventsSender: InnerStatsEventsSender

    @Inject
    lateinit var analyticsDataTransmitter: AnalyticsDataTransmitter

    /**
     * Holds one processor here; the routing, batching and removal below work for any number of
     * them.
     */
    private val senders: Lazy<List<EventProcessor<*>>> = LazyFactory.create {
        listOf(
            newInnerStatsEventsSender
        )
    }

    override fun performWork(params: Data): ListenableWorker.Result {
        // The companion-wide volatile flag is checked and set under a lock on the companion, so it
        // excludes other worker instances. An overlapping run reports failure instead of waiting.
        val acquired = synchronized(Companion) {
            if (!syncInProgress) {
                syncInProgress = true
                true
            } else {
                false
            }
        }
        return if (acquired) {
            try {
                processFetchedEvents()
            } finally {
                // Cleared in finally so an exception thrown during processing cannot leave later
                // runs locked out.
                syncInProgress = false
            }
        } else {
            ListenableWorker.Result.failure()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Event> processBatch(
        workProcessor: EventProcessor<in T>,
        fetchedEvents: List<AnalyticsEvent>
    ): Boolean {
        // Any exception, including a ClassCastException that the unchecked cast can defer into
        // process, and any result other than Success yield false.
        return runCatching {
            val events = fetchedEvents.map { it.event as T }
            workProcessor.process(events) is EventProcessor.ProcessResult.Success
        }.getOrElse {
            false
        }
    }

    private fun processFetchedEvents(): ListenableWorker.Result {
        var allRecordsProcessedWithSuccess = true
        return runCatching {
            analyticsDataTransmitter.fetchEvents(EVENTS_FETCH_LIMIT)
        }.onFailure { throwable ->
            return when (throwable) {
                is IllegalStateException -> ListenableWorker.Result.failure()
                else -> {
                    Logger.logThrowable(throwable)
                    ListenableWorker.Result.failure()
                }
            }
        }.getOrDefault(emptyList()).let { recordsForProcessing ->
            if (!recordsForProcessing.isNullOrEmpty()) {
                val filteredRecords = ArraySet<AnalyticsEvent>()
                val recordsForProcessors =
                    HashMap<EventProcessor<*>, ArrayList<AnalyticsEvent>>()

                recordsForProcessing.forEach { analyticsEvent ->
                    senders.value.fold(false) { result, processor ->
                        result or if (processor.accepts(analyticsEvent.event)) {
                            recordsForProcessors.getOrPut(processor, { arrayListOf() }).add(analyticsEvent)
                            true
                        } else {
                            false
                        }
                    }.takeIf { it.not() }?.also {
                        // Events that no processor accepts are queued for removal right away,
                        // without any processing.
                        Logger.logMessage("No sender found for event=${analyticsEvent.event}")
                        filteredRecords.add(analyticsEvent)
                    }
                }

                for ((processor, records) in recordsForProcessors) {
                    val result = processBatch(processor, records)

                    // Successful batches are removed and failed ones stay stored; an event shared
                    // by a failed and a successful batch is still removed, since the ArraySet
                    // takes it from the successful one.
                    if (result) {
                        filteredRecords.addAll(records)
                    }

                    if (!result) {
                        allRecordsProcessedWithSuccess = false
                    }
                }

                if (filteredRecords.isNotEmpty()) {
                    analyticsDataTransmitter.removeEvents(filteredRecords)
                }
            }

            // An empty fetch builds no batch and so yields success.
            if (allRecordsProcessedWithSuccess) {
                ListenableWorker.Result.success()
            }
            else {
                ListenableWorker.Result.failure()
            }
        }
    }

    interface EventProcessor<T : Event> {

        fun accepts(event: Event): Boolean

        /**
         * Only ProcessResult.Success counts as delivered; Failure leaves the batch stored and
         * fails the run.
         */
        fun process(events: List<T>): ProcessResult

        sealed class ProcessResult {
            object Success : ProcessResult()
            object Failure : ProcessResult()
        }
    }

    interface Event

    companion object {
        private const val EVENTS_FETCH_LIMIT = 500L

        @Volatile
        private var syncInProgress = false
    }
}
