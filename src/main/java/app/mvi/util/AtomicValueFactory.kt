package app.mvi.util

/**
 * Empty holder for a value set once later (see [initialize]); the stores' bootstrappers keep
 * their consumer in one.
 */
fun <T> create(): AtomicValue<T?> = AtomicValue()
