/*
 * Reruns a block after an exponential backoff, launching each retry in the given scope and
 * counting attempts in a shared atomic counter until reset.
 */
package billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

class RetryHelper(
    private val maxRetries: Int = 5,
    private val retryCounter: AtomicInteger = AtomicInteger(1),
    private val baseDelayMillis: Long = 500,
    private val scope: CoroutineScope
) {

    fun reset() {
        retryCounter.set(1)
    }

    fun retryOnMainThread(block: () -> Unit) {
        scope.launch {
            // The counter starts at 1, so with the 500 ms base the delays are 1, 2, 4 and 8
            // seconds. From the fifth call on, nothing runs.
            val nextAttempt = retryCounter.getAndIncrement()

            if (nextAttempt < maxRetries) {
                // Exponential backoff: baseDelayMillis * 2^attempt
                delay((2.0.pow(nextAttempt).toFloat() * baseDelayMillis).toLong())
                block.invoke()
            }
        }
    }
}
