package com.mibefen.sdk.engine.lifecycle

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import p.haeg.adapters.AdLifecycleObserverRegistry
import java.lang.ref.WeakReference

/**
 * Follows the screen (lifecycle owner) that shows an ad, so that the engine's registry can tell whether the ad
 * is on screen and can close it; both are held weakly, and the observer leaves the registry when the screen is
 * destroyed. Create it on the main thread, as the lifecycle requires.
 */
class AdLifecycleObserver(ad: Any, owner: LifecycleOwner) : DefaultLifecycleObserver {
    private val ownerReference = WeakReference(owner)
    var adReference: WeakReference<Any>? = WeakReference(ad)
        private set
    var lifecycleReference: WeakReference<Lifecycle>? = WeakReference(owner.lifecycle)
        private set

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        AdLifecycleObserverRegistry.unregister(this)
        dispose()
    }

    /** Stops following the screen and lets go of the ad. */
    fun dispose() {
        lifecycleReference?.get()?.removeObserver(this)
        lifecycleReference = null
        adReference = null
    }

    /** Closes the ad: its screen, when an activity, is finished, then the observer is disposed. */
    fun finish() {
        (ownerReference.get() as? Activity)?.finish()
        dispose()
    }
}
