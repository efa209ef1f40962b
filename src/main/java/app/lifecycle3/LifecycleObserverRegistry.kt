/*
 * Implements ObserverRegistry on an AndroidX Lifecycle. Each subscribed callbacks object is mapped
 * to the CallbacksObserver made for it, so unsubscribe removes that same observer.
 */
package app.lifecycle3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

internal class LifecycleObserverRegistry(
    private val lifecycle: Lifecycle
) : ObserverRegistry {

    /**
     * Entries leave on unsubscribe or when the lifecycle reaches onDestroy.
     */
    private val observers = HashMap<ObserverRegistry.LifecycleCallbacks, LifecycleObserver>()

    override fun unsubscribe(callbacks: ObserverRegistry.LifecycleCallbacks) {
        // Callbacks that are unknown or already removed are ignored.
        observers.remove(callbacks)?.also { observer ->
            lifecycle.removeObserver(observer)
        }
    }

    override fun subscribe(callbacks: ObserverRegistry.LifecycleCallbacks) {
        // A duplicate subscribe throws IllegalStateException; keys are matched by equals and
        // hashCode.
        check(!observers.containsKey(callbacks)) { "Already subscribed" }

        val observer = CallbacksObserver(callbacks) { observers.remove(callbacks) }
        observers[callbacks] = observer
        lifecycle.addObserver(observer)
    }

    override val state: ObserverRegistry.LifecycleState
        get() = lifecycle.currentState.toRegistryState()
}
