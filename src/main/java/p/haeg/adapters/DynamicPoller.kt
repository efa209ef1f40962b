package p.haeg.adapters

import com.google.gson.Gson
import com.mibefen.sdk.storage.AHStorage
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Polls a nullable-returning function on a growing interval until it yields a value, times out or
 * hits the iteration limit, and can persist observed durations between runs.
 */
class DynamicPoller<T> private constructor(val params: PollerConfig) {

    companion object {
        /**
         * Starts a DynamicPoller that repeatedly calls `content()` until it returns a non-null result.
         * Uses exponential backoff between attempts.
         *
         * @param dynamicPollerParams Configuration for polling (timeouts, delays, dispatchers, etc.)
         * @param content The function to call repeatedly until it returns a value.
         * @param callback Called when `content()` returns non-null result or polling ends.
         * @return An active DynamicPoller instance that can be canceled.
         */
        fun <T> create(
            dynamicPollerParams: PollerConfig,
            content: () -> T?,
            callback: (T?) -> Unit
        ): DynamicPoller<T> {
            return DynamicPoller<T>(dynamicPollerParams).start(content, callback)
        }
    }

    private var state: PollerState? = null
    private var startJob: Job? = null
    private var watchdogJob: Job? = null
    private val callCount = AtomicInteger(0)
    private var baseDuration: Long = params.initialDelayMS

    /**
     * Null when no sharedPrefKey is set; durations are then neither loaded nor saved.
     */
    private var storageKey: String? = params.sharedPrefKeyForStats?.let { "dynamic_poller_durations_$it" }


    /**
     * Starts polling and schedules execution of `content` on `pollerDispatcher`.
     * Once result is received, delivers the value via `callbackDispatcher`.
     *
     * @param content Function to call; polling stops when it returns non-null.
     * @param callback Receives the polled result or null if aborted.
     */
    fun start(
        content: () -> T?,
        callback: (T?) -> Unit,
    ): DynamicPoller<T> {
        startJob = params.coroutineScope.launch(params.pollerDispatcher) {

            baseDuration = loadDuration().coerceAtMost(params.maxDurationMS - 100)

            val (result, pollingDuration) = startPollingWithTimeoutAndMeasureDuration(content)

            // Waits for the delivery to complete before the cancellation check and the save below.
            coroutineScope  {
                // Skips the context switch when both dispatchers are the same.
                if (params.pollerDispatcher == params.callbackDispatcher) {
                    deliverResult(result, pollingDuration, callback)
                }
                else {
                    withContext(params.callbackDispatcher) {
                        deliverResult(result, pollingDuration, callback)
                    }
                }
            }

             // If the poller was cancelled while the callback ran, the duration is not saved.
             ensureActive()


            saveDuration(pollingDuration)

        }
        return this
    }

    /**
     * Cancels the polling job if it's active.
     */
    fun cancel() {
        // The watchdog is cancelled too, because it runs in params.coroutineScope and not as a
        // child of startJob.
        startJob?.cancel()
        startJob = null
        cancelWatchdog()
    }

    /**
     * Blocks the current background thread until the polling job has finished.
     *
     * If the function is called on the main thread, it will throw an exception
     * by default to prevent blocking the UI and causing ANR (Application Not Responding).
     *
     * @param ignoreIfCalledFromUIThread If true, the function will return silently instead
     *        of throwing when called from the main thread. Defaults to true.
     *
     * @throws IllegalStateException If called from the main thread and ignoreIfCalledFromUIThread is false.
     */
    @Throws(IllegalStateException::class)
    fun waitHereToFinish(ignoreIfCalledFromUIThread: Boolean = true) {
        BackgroundExecutor.run {
            if (ClassUtils.isMainThread()) {
                if (!ignoreIfCalledFromUIThread)
                    throw IllegalStateException("waitHereToFinish() cannot be called from main thread as it would block the UI and cause ANR. Use a background thread instead!")
                else return@run
            }
            runBlocking { startJob?.join() }
        }
    }

    private fun deliverResult(result: T?, duration: Long, callback: (T?) -> Unit) {
        checkResult(result, duration)
        callback(result)
    }

    private fun checkResult(result: T?, pollingDuration: Long) {
        if (result != null) {
            Unit
        }
    }

    /**
     * Stores the last observed polling duration in shared preferences under a deterministic key.
     * This allows future pollers (with the same name/key) to adjust their initial delay accordingly.
     */
    private fun saveDuration(pollingDuration: Long) {
        // A failed poll reports -1 and must not be recorded as a duration.
        if (pollingDuration < 0) return
        val key = storageKey
        if (key.isNullOrBlank()) return
        // State is set only by loadDuration, so nothing is saved unless a key was present at load
        // time.
        val pollerState = state ?: return
        pollerState.addDuration(pollingDuration)
        val jsonString = Gson().toJson(pollerState)
        AHStorage.instance?.putString(key, jsonString)
    }

    /**
     * Returns [baseDuration], or a duration adjusted from previously saved durations if present.
     */
    private fun loadDuration(): Long {
        val key = storageKey ?: return baseDuration
        if (key.isBlank())
            return baseDuration
        val jsonString = AHStorage.instance?.getString(key, null)
        state = jsonString?.let { Gson().fromJson(it, PollerState::class.java) }
        state?.let { return it.getDuration(baseDuration) }
        // A fresh state is created here so that saveDuration has something to add the first
        // duration to.
        state = PollerState()
        return baseDuration
    }

    /**
     * Starts polling for a value from the given [content] function, with a timeout and watchdog.
     *
     * @param content A function that returns a non-null value when polling should stop,
     *                or null to continue polling.
     * @return A pair where the first element is the polled value (or null if failed), and the
     *         second is the time in milliseconds taken to complete the polling (or -1 if null).
     */
    private suspend fun startPollingWithTimeoutAndMeasureDuration(
        content: () -> T?
    ): Pair<T?, Long> {

        val startTime = System.currentTimeMillis()

        val result = startPollingWithTimeout(content)

        val pollingDuration = System.currentTimeMillis() - startTime
        // Stops the watchdog before delivery and saving, so it cannot cancel startJob during those
        // steps.
        cancelWatchdog()
        // -1 marks a failed poll; saveDuration ignores negative values.
        return result to (if (result == null) -1 else pollingDuration)
    }

    /**
     * Starts polling for a value from the given [content] function within a timeout period.
     *
     * Internally:
     * - Starts a watchdog to enforce cancellation if polling exceeds [params.maxDurationMS].
     * - Initially delays by [baseDuration], then repeatedly calls [content] at increasing intervals.
     * - Each interval is computed by [nextDelay], scaling by [params.delayMultiplier].
     * - Returns the first non-null result from [content], or null if polling fails (due to timeout,
     *   limit reached, or cancellation).
     */
    private suspend fun startPollingWithTimeout(content: () -> T?): T? =
        withTimeoutOrNull(params.maxDurationMS) {

            // This is a backup for the timeout: it cancels the whole start job slightly after
            // maxDurationMs.
            startWatchdog()

            if (!isActive) return@withTimeoutOrNull null

            // The first content() call happens only after the initial delay.
            delay(baseDuration)

            while (true) {
                content()?.let {
                    return@withTimeoutOrNull it
                }
                baseDuration = nextDelay(baseDuration, params.delayMultiplier)
                // The counter was just incremented by nextDelay, so this check counts the attempt
                // that has just failed.
                if (isLimitReached()) return@withTimeoutOrNull null
                if (!isActive) return@withTimeoutOrNull null
                delay(baseDuration)
            }
            return@withTimeoutOrNull null
        }

    /**
     * Calculates the next delay interval based on [currentDelay] and the configured
     * [delayMultiplier], and increments the internal call counter.
     *
     * - Every time the call counter is a multiple of [delayMultiplier], the delay is doubled.
     * - If [currentDelay] is 0 and a multiple is hit, returns the current call count as the delay.
     * - Otherwise, returns [currentDelay] unchanged.
     *
     * This supports exponential backoff that scales only at fixed intervals.
     */
    private fun nextDelay(currentDelay: Long, delayMultiplier: Int): Long {
        // delayMultiplier must be non-zero, or the modulo below throws ArithmeticException.
        callCount.incrementAndGet()
        // With multiplier 3 and a delay of 100: calls 1 and 2 keep 100, call 3 gives 200 and call
        // 6 gives 400. A zero delay becomes the call count, for example 3.
        if (callCount.get() % delayMultiplier == 0) {
            return if (currentDelay == 0L) {
                callCount.get().toLong()
            } else {
                currentDelay * 2
            }
        }
        return currentDelay
    }

    private fun isLimitReached(): Boolean {
        // A maxIteration of 0 or less disables the limit. With 5, polling stops after the fifth
        // null result.
        return params.maxIteration in 1..callCount.get()
    }

    private fun startWatchdog() {
        watchdogJob = params.coroutineScope.launch {
            // The 2 ms margin lets withTimeoutOrNull normally end first.
            delay(params.maxDurationMS + 2)
            startJob?.cancel()
        }
    }


    private fun cancelWatchdog() {
        watchdogJob?.cancel()
        watchdogJob = null
    }

}
