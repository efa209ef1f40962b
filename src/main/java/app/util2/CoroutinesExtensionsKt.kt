/*
 * Small coroutine and Flow helpers: launching a collector in a scope, concurrent mapping, guarded
 * continuation resumes and first-value throttling.
 */
package app.util2

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.launchIn(scope: CoroutineScope, collector: FlowCollector<T>): Job = scope.launch { collect(collector) }

/**
 * Starts one async child per element and awaits them all; the list keeps input order, and a
 * failing transform cancels the rest and rethrows.
 */
suspend inline fun <T, R> Iterable<T>.mapAsync(crossinline transform: suspend (T) -> R): List<R> =
    coroutineScope {
        map {
            async {
                transform(it)
            }
        }.awaitAll()
    }

/**
 * Does nothing once the continuation is no longer active, so a late callback can't resume it a
 * second time.
 */
fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (isActive) {
        resume(value)
    }
}

fun <T> CancellableContinuation<T>.resumeWithExceptionIfActive(exception: Throwable) {
    if (isActive) {
        resumeWithException(exception)
    }
}

fun <T> Flow<T>.throttleFirst(periodMillis: Long = 300L): Flow<T> {
    require(periodMillis > 0) { "period should be positive" }

    // Each collection gets its own ThrottleCollector; with 300 ms, values at 0, 100 and 350 ms
    // after the first let the first and third through.
    return flow {
        collect(
            ThrottleCollector(
                periodMillis = periodMillis,
                collector = this
            )
        )
    }
}
