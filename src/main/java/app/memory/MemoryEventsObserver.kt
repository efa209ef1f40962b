/*
 * Declares the registration side of memory events, where listeners are added and removed.
 */
package app.memory

interface MemoryEventsObserver {
    fun addListener(listener: MemoryListener)

    fun removeListener(listener: MemoryListener)
}
