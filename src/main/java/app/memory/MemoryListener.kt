/*
 * Callbacks for memory events; both default to doing nothing, so implementers override only what
 * they need.
 */
package app.memory

interface MemoryListener {
    fun onTrimMemory(level: Int) {}

    fun onLowMemory() {}
}
