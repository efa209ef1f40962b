package fensalia

/**
 * Open so EmptyFensaLia can serve as the no-guest value.
 */
open class FensaLiaData(val uid: String, val lastTime: Long)
