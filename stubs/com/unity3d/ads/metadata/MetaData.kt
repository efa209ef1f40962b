// Stand-in for Unity Ads' com.unity3d.ads.metadata.MetaData (no registry serves the SDK): key/value consent data;
// commit() keeps the values in memory where Unity Ads would store them. Called members only.
package com.unity3d.ads.metadata

import android.content.Context

class MetaData(context: Context) {
    private val pending = HashMap<String, Any?>()

    fun set(key: String, value: Any?): Boolean {
        pending[key] = value
        return true
    }

    fun commit() {
        synchronized(committed) { committed.putAll(pending) }
    }

    companion object {
        private val committed = HashMap<String, Any?>()

        /** What was committed under [key], as Unity Ads would read it. */
        @JvmStatic
        fun committedValue(key: String): Any? = synchronized(committed) { committed[key] }
    }
}
