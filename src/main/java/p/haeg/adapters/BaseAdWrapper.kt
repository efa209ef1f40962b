package p.haeg.adapters

import java.lang.ref.WeakReference

/**
 * Shared part of the per-network ad adapters: the ad (held weakly, so following it never keeps it alive), the
 * class names of the SDK objects the adapter looks into, and the ad's event bus.
 */
abstract class BaseAdWrapper(val hierarchy: List<String>?, val eventBus: EventBus?) {
    var adRef: WeakReference<Any?>? = null

    open fun destroy() {
        adRef?.clear()
        adRef = null
    }
}
