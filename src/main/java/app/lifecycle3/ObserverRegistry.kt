/*
 * Contract for subscribing lifecycle callbacks and reading the current lifecycle state.
 */
package app.lifecycle3

/**
 * An interface for lifecycle observing.
 * Provides the current [LifecycleState].
 */
interface ObserverRegistry {

    /**
     * Every method has an empty default body, so implementers override only the events they need.
     */
    interface LifecycleCallbacks {

        fun onCreate() {
        }

        fun onDestroy() {
        }

        fun onPause() {
        }

        fun onResume() {
        }

        fun onStart() {
        }

        fun onStop() {
        }
    }

    fun unsubscribe(callbacks: LifecycleCallbacks)

    fun subscribe(callbacks: LifecycleCallbacks)

    val state: LifecycleState

    /**
     * Declared in the same order as AndroidX Lifecycle.State, which LifecycleRegistryKt maps
     * one-to-one.
     */
    enum class LifecycleState {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED
    }
}
