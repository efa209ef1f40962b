/*
 * Runs a repeating configuration sync loop on a shared scope. Each pass first synchronizes the
 * blocklist config, then all enabled services in parallel, prepares the services, and posts the
 * status to the callback dispatcher. It then waits until the refresh period ends or
 * wakeUpConfigSync emits. The top-level job, status and wake-up flow are shared by every caller,
 * and starting a new sync cancels the previous loop. An uncaught failure is logged and reported as
 * FAILURE_AND_STOP, and the loop does not restart.
 */
package p.haeg.adapters

import android.text.format.DateUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

private var syncJob: Job? = null
private var configJob: Job? = null
/**
 * Reset to SUCCESS on each start, so the first callback reports SUCCESS and every later pass
 * reports SUCCESS_PERIODIC.
 */
var syncResult: SyncStatus = SyncStatus.SUCCESS
/**
 * The flow has no replay, so an emit while no pass is waiting is lost.
 */
private val wakeUpFlow = MutableSharedFlow<Unit>()

private suspend fun createTasks(
    coroutineScope: CoroutineScope,
    configServiceList: Array<out ConfigService>,
    ahCallback: SyncCallback
): List<Deferred<Unit>> {
    return mutableListOf<Deferred<Unit>>().apply {
        configServiceList
            .filter { it.isEnabled() }
            .forEach { service ->
                val job = coroutineScope.async<Unit> {
                    service.synchronize(ahCallback)
                }
                // This runs whether the task completes, fails or is cancelled, so the service is
                // always told to cancel.
                job.invokeOnCompletion {
                    service.cancel()
                }
                add(job)
            }
    }
}

fun synchronizeConfigCoroutines(
    serviceCoroutineDispatcher: CoroutineDispatcher,
    callbackCoroutineDispatcher: CoroutineDispatcher,
    ahCallback: SyncCallback,
    blocklistConfig: BlockListConfig,
    vararg ahServices: ConfigService
) {
    // Cancelling does not wait, so the old loop may still be winding down when the new one starts.
    cancelSync()
    syncResult = SyncStatus.SUCCESS

    val configDispatcher = CoroutineHolder.scope()

    syncJob = configDispatcher.launch(
        serviceCoroutineDispatcher + createExceptionHandler(
            callbackCoroutineDispatcher,
            ahCallback
        )
    ) {
        while (true) {
            if (!isActive) {
                return@launch
            }
            // The blocklist finishes before any other service starts.
            createTasks(this, arrayOf(blocklistConfig), ahCallback).joinAll()

            createTasks(this, ahServices, ahCallback).joinAll()

            // the services are prepared before the callback is sent
            invokeCallback(
                callbackCoroutineDispatcher,
                ahCallback,
                syncResult,
                *ahServices
            )
            val refreshPeriod = getRefreshPeriod(ahServices)
            val validRefreshPeriod = if (refreshPeriod > 0) {
                refreshPeriod
            } else {
                // If no enabled service gives a positive period, the wait falls back to 7,200,000
                // ms.
                2 * DateUtils.HOUR_IN_MILLIS
            }

            syncResult = SyncStatus.SUCCESS_PERIODIC

            try {
                configJob = launch {
                    // A timeout returns null instead of throwing, so the wait ends quietly either
                    // way.
                    withTimeoutOrNull(validRefreshPeriod) {
                        wakeUpFlow.first()
                    }
                }
                configJob?.join()
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }
}

/**
 * The first enabled service with a positive period wins, not the smallest. For example, enabled
 * periods of 0, 5000 and 1000 give 5000.
 */
private fun getRefreshPeriod(configServiceList: Array<out ConfigService>): Long {
    val periods = configServiceList
        .mapNotNull {
            it.refreshPeriod().takeIf { period ->
                it.isEnabled() && period > 0
            }
        }

    return periods.firstOrNull() ?: 0L
}

fun invokeCallback(
    callbackCoroutineDispatcher: CoroutineDispatcher,
    ahCallback: SyncCallback,
    result: SyncStatus,
    vararg ahServices: ConfigService
) {
    // Services are prepared on the calling thread before the callback is posted.
    ahServices.forEach { it.prepare() }

    CoroutineHolder.scope().launch(callbackCoroutineDispatcher) {
        ahCallback.onResult(result)
    }
}

private fun createExceptionHandler(
    callbackDispatcher: CoroutineDispatcher,
    ahCallback: SyncCallback
): CoroutineExceptionHandler {
    return object : CoroutineExceptionHandler, AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorLogger.log(exception)
            invokeCallback(
                callbackDispatcher,
                ahCallback,
                SyncStatus.FAILURE_AND_STOP
            )
        }
    }
}

fun cancelSync() {
    syncJob?.cancel()
}

fun wakeUpConfigSync() {
    CoroutineHolder.scope().launch {
        wakeUpFlow.emit(Unit)
    }
}
