/*
 * Wraps a Lifecycle or LifecycleOwner in a LifecycleObserverRegistry and translates AndroidX
 * lifecycle states into ObserverRegistry.LifecycleState.
 */
package app.lifecycle3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun Lifecycle.State.toRegistryState(): ObserverRegistry.LifecycleState = mapState(this)

fun Lifecycle.createRegistry(): ObserverRegistry = LifecycleObserverRegistry(this)

/**
 * Each call creates a new registry; subscriptions are not shared between registries.
 */
fun LifecycleOwner.createRegistry(): ObserverRegistry = lifecycle.createRegistry()

private fun mapState(state: Lifecycle.State): ObserverRegistry.LifecycleState {
    // This is an exhaustive one-to-one when over Lifecycle.State, so a new AndroidX state would
    // fail to compile here rather than map silently.
    return when (state) {
        Lifecycle.State.DESTROYED -> ObserverRegistry.LifecycleState.DESTROYED
        Lifecycle.State.INITIALIZED -> ObserverRegistry.LifecycleState.INITIALIZED
        Lifecycle.State.CREATED -> ObserverRegistry.LifecycleState.CREATED
        Lifecycle.State.STARTED -> ObserverRegistry.LifecycleState.STARTED
        Lifecycle.State.RESUMED -> ObserverRegistry.LifecycleState.RESUMED
    }
}
