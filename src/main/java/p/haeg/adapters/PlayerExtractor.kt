/*
 * Looks up an object of a requested class inside an Activity, a ViewGroup or any other object, and
 * hands it to a callback. extract runs the search in the player's coroutine scope. It first
 * searches the view hierarchy when the class is a ViewGroup type, then falls back to reflection. A
 * hit goes to the callback on the configured dispatcher. On a miss, it starts a DynamicPoller if
 * one is configured, and otherwise calls back with null. cancel stops both the poller and the
 * coroutine job.
 */
package p.haeg.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class PlayerExtractor(
    val playerParams: PlayerParams
) : PlayerComponent(playerParams) {

    private var job: Job? = null
    private var poller: DynamicPoller<*>? = null

    /**
     * A source that is neither an Activity nor a ViewGroup is passed as null. Cancellation is
     * rethrown so coroutine cancellation still propagates, while other errors are logged and give
     * null.
     */
    private fun <T> findView(
        extract: Class<T>,
        fromObject: Any?
    ): View? {
        return try {
            if (fromObject is Activity) {
                PlayerViewFinder.findViewByClassNames(fromObject, arrayOf(extract.name))
            } else {
                PlayerViewFinder.findViewByClassNames(fromObject as? ViewGroup, arrayOf(extract.name))
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ErrorLogger.log(t)
            null
        }
    }

    /**
     * Returns true only when the result is non-null and the callback was dispatched, which tells
     * extract whether to fall back to polling.
     */
    private suspend fun <T> invokeCallbackIfNotNull(result: T, callback: (T) -> Unit): Boolean {
        return result?.let {
            invokeCallback(it, callback)
            true
        } == true
    }


    private suspend fun <T> invokeCallback(result: T, callback: (T) -> Unit) {
        // ensureActive runs after the dispatcher switch, so a job cancelled in the meantime never
        // reaches the callback.
        withContext(playerParams.callbackDispatcher) {
            ensureActive()
            callback(result)
        }
    }

    private fun <T> canExtractView(extract: Class<T>, fromObject: Any?): Boolean {
        // For example, a FrameLayout subclass requested from an Activity allows a view search,
        // while a non-View class always goes to reflection only.
        return ViewGroup::class.java.isAssignableFrom(extract) && (
                (fromObject is Activity) ||
                        (fromObject is ViewGroup)
                )
    }

    fun <T> extract(
        extract: Class<T>,
        fromObject: Any,
        callback: (T?) -> Unit
    ) {
        job = playerParams.coroutineScope.launch {
            ensureActive()
            val result = findPlayer(extract, fromObject)
            ensureActive()
            verifyPlayer(result, extract)
            val success = invokeCallbackIfNotNull(result, callback)
            if (!success) {
                // Polling is used only when poller params exist. Without them, the callback
                // receives null once.
                playerParams.dynamicPollerParams?.let {
                    startPolling(
                        this,
                        it,
                        extract,
                        fromObject,
                        callback
                    )
                } ?: invokeCallback(null, callback)
            }
        }
    }

    private fun <T> extractPlayerByReflection(extract: Class<T>, fromObject: Any?): T? {
        return AdObjectFactory.extractObject(playerParams.reflectionId, extract, fromObject, getConfig().md)
    }

    private fun <T> startPolling(
        scope: CoroutineScope,
        dynamicPollerParams: PollerConfig,
        extract: Class<T>,
        fromObject: Any?,
        callback: (T) -> Unit
    ) {
        scope.ensureActive()
        // Each polling attempt cancels the poller itself once the launching scope is no longer
        // active, then throws so no further lookup runs.
        poller = DynamicPoller.start(
            pollerConfig = dynamicPollerParams,
            extraction = {
                if (!scope.isActive) poller?.cancel()
                scope.ensureActive()
                findPlayer(extract, fromObject)
            },
            onSuccess = {
                scope.ensureActive()
                callback(it)
            }
        )
    }

    private fun <T> verifyPlayer(player: T, extract: Class<T>) {
    }

    /**
     * The poller is stopped before the job, and both references are cleared so a later extract
     * starts fresh.
     */
    fun cancel() {
        poller?.cancel()
        poller = null
        job?.cancel()
        job = null
    }

    private fun <T> findPlayer(
        extract: Class<T>,
        fromObject: Any?
    ): T? {
        // The view-search result is a View cast with as?, so a view of another type becomes null.
        // Any Exception during lookup is logged and treated as not found.
        return try {
            if (canExtractView(extract, fromObject)) {
                (findView(extract, fromObject) ?: extractPlayerByReflection(
                    extract,
                    fromObject
                )) as? T
            } else {
                extractPlayerByReflection(extract, fromObject)
            }
        } catch (t: Exception) {
            ErrorLogger.log(t)
            null
        }
    }
}
