/*
 * Implements AtomicValue over AtomicReference, whose compareAndSet compares by reference identity.
 */
package app.mvi.util

import java.util.concurrent.atomic.AtomicReference

fun <T> AtomicValue(value: T): AtomicValue<T> =
    object : AtomicReference<T>(value), AtomicValue<T> {
        override val value: T
            get() = get()
    }
