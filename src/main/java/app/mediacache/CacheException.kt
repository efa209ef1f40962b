/*
 * A Throwable that carries only an optional message and no cause.
 */
package app.mediacache

class CacheException(message: String?) : Throwable(message)
