package app.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class PresenterLifecycleOwner : LifecycleOwner {

    private var lifecycle: LifecycleRegistry? = null
    /**
     * Throws IllegalStateException before attach() or after detach().
     */
    override fun getLifecycle(): LifecycleRegistry {
        return lifecycle ?: error("Access to presenter lifecycle must be after attach() calling")
    }

    /**
     * Each attach builds a new registry, so observers from an earlier attach do not carry over.
     * The events then step in order from CREATE to RESUME.
     */
    fun attach() {
        lifecycle = LifecycleRegistry(this)
        getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_START)
        getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    fun detach() {
        getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Clearing the registry makes later access throw until the next attach().
        lifecycle = null
    }
}
