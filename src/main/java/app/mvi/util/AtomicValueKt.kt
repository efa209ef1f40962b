/*
 * Creates an AtomicValue that holds null until it is initialized.
 */
package app.mvi.util

fun <T> AtomicValue(): AtomicValue<T?> = AtomicValue(null)
