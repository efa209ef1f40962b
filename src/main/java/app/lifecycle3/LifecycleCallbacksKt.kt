/*
 * Builds LifecycleCallbacks from optional lambdas, subscribes them to this registry and returns
 * them so the caller can unsubscribe later. A null lambda makes that event a no-op.
 */
package app.lifecycle3

fun ObserverRegistry.createCallbacks(
    onCreate: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null,
): ObserverRegistry.LifecycleCallbacks {
    val callbacks = object : ObserverRegistry.LifecycleCallbacks {
        override fun onCreate() {
            onCreate?.invoke()
        }

        override fun onStart() {
            onStart?.invoke()
        }

        override fun onResume() {
            onResume?.invoke()
        }

        override fun onPause() {
            onPause?.invoke()
        }

        override fun onStop() {
            onStop?.invoke()
        }

        override fun onDestroy() {
            onDestroy?.invoke()
        }
    }
    // The result is already subscribed, so subscribing it again fails the duplicate check in
    // LifecycleObserverRegistry.
    subscribe(callbacks)

    return callbacks
}
