/*
 * Stores events in insertion order up to a positive maxSize; addIfChanged skips a value equal to
 * the newest one.
 */
package system.watch

// A non-positive maxSize means the buffer is unbounded.
class EventBuffer<T>(private val maxSize: Int) {
    private val items = mutableListOf<T>()

    private fun isDifferentFromLast(newInfo: T): Boolean = newInfo != items.lastOrNull()

    private fun addIfAllowed(systemInfo: T, changesOnly: Boolean): Boolean {
        // A skipped repeat still returns true; false only means the cap is hit, e.g. a third
        // distinct add with maxSize 2.
        if (changesOnly && !isDifferentFromLast(systemInfo)) return true
        if (maxSize > 0 && items.size >= maxSize) return false

        items.add(systemInfo)
        return true
    }

    fun getItems(): List<T> = items

    fun clear() {
        items.clear()
    }

    fun add(systemInfo: T): Boolean = addIfAllowed(systemInfo, false)

    fun addIfChanged(systemInfo: T): Boolean = addIfAllowed(systemInfo, true)
}
