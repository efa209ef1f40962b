/*
 * Keeps view hierarchy states per tag in memory and moves them to and from a Bundle under prefixed
 * keys. restoreStates must run first, since it initializes the lateinit map. saveStates writes
 * every entry and then empties the map. restoreState removes the entry it applies, so each stored
 * state is restored at most once.
 */
package ui.viewstate

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

class ViewStateKeeper : ViewStateRegistry {
    private lateinit var viewStates: MutableMap<String, SparseArray<Parcelable>>

    override fun saveState(tag: String, view: View) {
        // Reuses and clears an existing array for the tag, or else stores a new one, before the
        // view writes into it.
        val viewState = viewStates[tag]?.apply { clear() }
            ?: SparseArray<Parcelable>().also { viewStates[tag] = it }
        view.saveHierarchyState(viewState)
    }

    override fun restoreState(tag: String, view: View) {
        viewStates.remove(tag)?.let { view.restoreHierarchyState(it) }
    }

    fun restoreStates(tagPrefix: String, restoredState: Bundle?) {
        if (restoredState == null) {
            viewStates = mutableMapOf()
            return
        }
        // Only keys starting with tagPrefix are kept, each under its key without the prefix.
        viewStates = restoredState.keySet()
            .filter { it.startsWith(tagPrefix) }
            .associate { it.removePrefix(tagPrefix) to restoredState.getSparseParcelableArray<Parcelable>(it) }
            .toMutableMap()
    }

    fun saveStates(tagPrefix: String, outState: Bundle) {
        viewStates.forEach { outState.putSparseParcelableArray(tagPrefix + it.key, it.value) }
        viewStates.clear()
    }
}
