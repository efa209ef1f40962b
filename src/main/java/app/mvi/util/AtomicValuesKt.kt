/*
 * Set-once helpers: initialize fails if a value is already present, and requireValue fails while
 * it is still null.
 */
package app.mvi.util

fun <T : Any> AtomicValue<T?>.requireValue(): T = requireNotNull(value) { "Value was not initialized" }
fun <T : Any> AtomicValue<T?>.initialize(value: T) {
    if (!compareAndSet(null, value)) {
        error("Value is already initialized: $this")
    }
}
