/*
 * Holds values of any type by string key for one UI session and drops them all when the
 * session-finished callback fires.
 */
package app.terms.session

import javax.inject.Inject
import androidx.collection.ArrayMap
import app.extra.elements.ExtraElementsLoader

/**
 * Key-value storage of the UI session, cleared when the session finishes.
 */
class UserUISessionStorage @Inject constructor() : ExtraElementsLoader {

    /**
     * ArrayMap keeps small maps compact; it is not synchronized.
     */
    private val values: MutableMap<String, Any> = ArrayMap()

    override fun onSessionFinished(isFromAuth: Boolean) {
        values.clear()
    }

    /**
     * The cast is unchecked, so callers must request the type the value was put with; a missing
     * key returns default.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: String, default: T): T {
        return if (hasKey(key)) {
            values.getValue(key) as T
        } else {
            default
        }
    }

    fun hasKey(key: String): Boolean {
        return values.containsKey(key)
    }

    fun <T : Any> put(key: String, value: T) {
        values[key] = value
    }

    companion object
}
