/*
 * Declares the sending side of memory events: a low-memory signal or a trim level.
 */
package app.memory

interface MemoryEventsDispatcher {
    fun dispatchLowMemory()

    fun dispatchTrimMemory(level: Int)
}
