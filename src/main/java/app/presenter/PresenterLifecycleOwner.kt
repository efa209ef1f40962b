/*
 * Gives a presenter an androidx Lifecycle that exists only between attach() and detach(). attach()
 * builds a fresh registry and drives it up to RESUMED, and detach() walks it down to DESTROYED and
 * then drops it.
 */
package app.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class PresenterLifecycleOwner : LifecycleOwner {

    private var registry: LifecycleRegistry? = null
    override val lifecycle: LifecycleRegistry
        get() = registry ?: error("Access to presenter lifecycle must be after attach() calling")

    fun attach() {
        registry = LifecycleRegistry(this)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    fun detach() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Clearing the registry makes any later lifecycle access throw until the next attach().
        registry = null
    }
}
