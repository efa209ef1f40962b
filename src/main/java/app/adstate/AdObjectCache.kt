/*
 * Keeps native ads by string id in a BoundedLruCache built with (2, true), giving it a callback
 * that calls onInvalidate on an ad's eventNative when present.
 */
package app.adstate

import ads.nativead.model.NativeAd2
import app.cache.lru.BoundedLruCache

object AdObjectCache {

    private val cache: MutableMap<String, NativeAd2> =
        BoundedLruCache<String, NativeAd2>(2, true) { invalidateEntry(it) }

    private fun invalidateEntry(ad: NativeAd2) {
        ad.eventNative?.onInvalidate()
    }

    fun put(id: String, ad: NativeAd2) {
        cache[id] = ad
    }

    fun clear() {
        cache.clear()
    }

    fun remove(id: String): NativeAd2? = cache.remove(id)
}
