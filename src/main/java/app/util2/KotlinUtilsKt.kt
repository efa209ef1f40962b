package app.util2

import java.util.concurrent.CancellationException
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Rethrows the failure of this result when it is a [CancellationException], otherwise returns the result.
 */
fun <T> Result<T>.rethrowCancellation(): Result<T> {
    // Rethrowing keeps coroutine cancellation propagating instead of being held as a failure.
    exceptionOrNull()?.let { if (it is CancellationException) throw it }
    return this
}

/**
 * Get lazy item in thread unsafe manner.
 */
fun <T> lazyNone(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * qualifiedName is null for local and anonymous classes, so the JVM name is used.
 */
fun KClass<*>.qualifiedNameOf() = qualifiedName ?: java.name

/**
 * Function that computes its result on the first call and returns that cached result afterwards.
 */
fun <T : Any, R> memoizeFunction(initializer: (R) -> T?) : ReadOnlyProperty<Any?, (R) -> T?> =
    object : ReadOnlyProperty<Any?, (R) -> T?> {

        private var cached: T? = null

        private fun getOrCompute(initializer: (R) -> T?, value: R): T? {
            // Once a value is cached, later calls ignore their argument.
            if (cached == null) {
                cached = initializer.invoke(value)
            }
            return cached
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>): (R) -> T? =
            { value: R -> getOrCompute(initializer, value) }

    }

suspend inline fun <T> suspendRunCatching(block: suspend () -> T): Result<T> = try {
    Result.success(block())
} catch (cancellation: CancellationException) {
    // CancellationException extends Exception, so this catch must come first or cancellation would
    // become a failure result.
    throw cancellation
} catch (e: Exception) {
    Result.failure(e)
}

fun Boolean.booleanToInt() = if(this) 1 else 0
