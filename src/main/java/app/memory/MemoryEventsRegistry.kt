/*
 * Keeps memory listeners in a list and calls them in the order they were added; one instance
 * serves as both observer and dispatcher.
 */
package app.memory

import javax.inject.Inject

class MemoryEventsRegistry @Inject constructor() : MemoryEventsObserver, MemoryEventsDispatcher {
    private val listeners = ArrayList<MemoryListener>(2)

    override fun addListener(listener: MemoryListener) {
        // Duplicates are kept, so a listener added twice is called twice.
        listeners.add(listener)
    }

    override fun removeListener(listener: MemoryListener) {
        listeners.remove(listener)
    }

    override fun dispatchLowMemory() {
        listeners.forEach { it.onLowMemory() }
    }

    override fun dispatchTrimMemory(level: Int) {
        listeners.forEach { it.onTrimMemory(level) }
    }

}
