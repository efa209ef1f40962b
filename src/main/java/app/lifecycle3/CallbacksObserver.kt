/*
 * Adapts a registry's LifecycleCallbacks to an AndroidX lifecycle observer and forwards each
 * lifecycle event to the delegate. On destroy it also runs onDestroyAction.
 */
package app.lifecycle3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class CallbacksObserver(
    private val delegate: ObserverRegistry.LifecycleCallbacks,
    private val onDestroyAction: () -> Unit
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        delegate.onCreate()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        delegate.onDestroy()
        // Runs after delegate.onDestroy. LifecycleObserverRegistry passes an action that drops
        // this entry from its map.
        onDestroyAction()
    }

    override fun onPause(owner: LifecycleOwner) {
        delegate.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        delegate.onResume()
    }

    override fun onStart(owner: LifecycleOwner) {
        delegate.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        delegate.onStop()
    }
}
