/*
 * Holds the ad and an optional reward listener through weak references, alongside the event bus,
 * coroutine scope and size config; clearReferences drops both referents.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

internal data class MediationRewardInterceptorParams<T>(
    val weakRefOfAd: WeakReference<Any>,
    val eventBus: EventBus,
    val coroutineScope: CoroutineScope,
    val config: AdSizeProvider,
    val weakRefOfRewardListener: WeakReference<T>?
) {
    fun clearReferences() {
        weakRefOfAd.clear()
        weakRefOfRewardListener?.clear()
    }
}
