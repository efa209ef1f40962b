/*
 * Same keyed store as the native-ad cache, but for nullable AdRecord values; its callback
 * invalidates the record's banner and skips null records or instances.
 */
package app.adstate

import app.cache.lru.BoundedLruCache

object AdRecordCache {

    private val cache: MutableMap<String, AdRecord?> =
        BoundedLruCache<String, AdRecord?>(2, true) { invalidateEntry(it) }

    private fun invalidateEntry(ad: AdRecord?) {
        ad?.getAd()?.onInvalidate()
    }

    fun put(id: String, data: AdRecord?) {
        cache[id] = data
    }

    fun clear() {
        cache.clear()
    }

    fun remove(id: String): AdRecord? = cache.remove(id)
}
