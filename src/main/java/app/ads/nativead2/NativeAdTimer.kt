/*
 * Keeps start times for native ad loads, keyed by adapter, and for requests, keyed by source type,
 * until a remove call takes them out. Weak keys let an entry vanish once its key is no longer
 * strongly reachable.
 */
package app.ads.nativead2

import ads.nativead.model.AdSourceType
import ads.nativead.model.NativeAdAdapter
import java.util.WeakHashMap

// Holds the start times of native ad loads and requests until they are taken out
class NativeAdTimer {

    private val loadStartTimes = WeakHashMap<NativeAdAdapter, Long>()
    private val requestStartTimes = WeakHashMap<AdSourceType?, Long>()

    fun recordLoadStart(customEventNative: NativeAdAdapter, timeMls: Long) {
        loadStartTimes[customEventNative] = timeMls
    }

    fun recordRequestStart(sourceType: AdSourceType, timeMls: Long) {
        requestStartTimes[sourceType] = timeMls
    }

    fun clear() {
        loadStartTimes.clear()
        requestStartTimes.clear()
    }

    fun removeLoadStart(customEventNative: NativeAdAdapter): Long? {
        return loadStartTimes.remove(customEventNative)
    }

    /**
     * A null source type is never stored, so removing with null returns null.
     */
    fun removeRequestStart(sourceType: AdSourceType?): Long? {
        return requestStartTimes.remove(sourceType)
    }
}
