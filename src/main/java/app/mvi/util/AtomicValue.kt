/*
 * Holder exposing a current value and a compare-and-set update.
 */
package app.mvi.util

interface AtomicValue<T> {
    val value: T

    fun compareAndSet(expected: T?, newValue: T): Boolean
}
