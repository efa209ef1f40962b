/*
 * Keeps one map, shared by the whole process, from weak ad references to their lifecycle
 * observers. Callers can ask whether an ad's lifecycle is started or resumed, or can dispose or
 * finish the observer for an ad. Each entry is keyed by the observer's own WeakReference object,
 * so every lookup by ad walks the keys and compares their referents by identity.
 */
package p.haeg.adapters

import androidx.lifecycle.Lifecycle
import com.mibefen.sdk.engine.lifecycle.AdLifecycleObserver
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object AdLifecycleObserverRegistry {

    /**
     * Keys are compared by reference identity, because WeakReference does not override equals. An
     * entry whose referent has been collected stays until it is removed.
     */
    val observers: ConcurrentHashMap<WeakReference<Any>, AdLifecycleObserver> =
        ConcurrentHashMap()

    /**
     * An observer with a null adReference is not stored. A second observer with the same reference
     * object replaces the first.
     */
    fun register(adLifecycleObserver: AdLifecycleObserver) {
        adLifecycleObserver.adReference?.let {
            observers[it] = adLifecycleObserver
        }
    }

    fun unregister(adLifecycleObserver: AdLifecycleObserver) {
        adLifecycleObserver.adReference?.let {
            observers.remove(it)
        }
    }

    /**
     * Returns true only when a tracked observer for this exact ad has a live lifecycle in STARTED
     * or RESUMED. A null ad, an unknown ad or a collected lifecycle gives false.
     */
    fun isAdActive(ad: Any?): Boolean {
        ad?.let { givenAd ->
            observers.keys.find { it.get() === givenAd }?.let { foundRef ->
                observers[foundRef]?.let { observer ->
                    observer.lifecycleReference?.get()?.let { lifecycle ->
                        lifecycle.currentState.takeIf { it == Lifecycle.State.STARTED || it == Lifecycle.State.RESUMED }
                            ?.let {
                                return true
                            }
                    }
                }
            }
        }
        return false
    }

    /**
     * Disposes and removes every entry whose referent is this ad. ConcurrentHashMap allows removal
     * while its keys are being iterated.
     */
    fun disposeAd(ad: Any?) {
        ad?.let { givenAd ->
            observers.keys.forEach { currRef ->
                currRef.get()?.let {
                    if (it === givenAd) {
                        observers[currRef]?.dispose()
                        observers.remove(currRef)
                    }
                }
            }
        }
    }

    fun finishAd(ad: Any) {
        // Only the first entry whose ad matches the given ad is checked
        observers.entries.firstOrNull { it.key.get() === ad }?.let {
            if (it.key.get() === ad) {
                observers[it.key]?.finish()
                observers.remove(it.key)
            }
        }
    }

}
