/*
 * Gates activity lifecycle callbacks on app readiness. Most public entry points first record the
 * raw event with emitLifecycleEvent; save, new-intent and result calls record nothing. Each then
 * either runs the matching protected hook at once or hands it to subscribeWhenState, which runs it
 * after ReadySignal emits. The base hooks call dispatchEvent, which is what isAtLeast reads, so an
 * override that skips super can keep later pause, stop, destroy, save, intent and result calls on
 * the deferred path.
 */
package app.startup3

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.startup4.ReadySignal

abstract class LifecycleActivity : RxLifecyclePresenter() {

    open fun start() {
        emitLifecycleEvent(Lifecycle.Event.ON_START)
        // Unlike pause, stop and destroy, the upward calls check only readiness. The deferred path
        // waits until the latest recorded event's target state reaches STARTED; ON_START itself
        // qualifies.
        if (ReadySignal.hasValue()) {
            onStart()
        } else {
            subscribeWhenState(Lifecycle.State.STARTED) { onStart() }
        }
    }

    fun create(savedInstanceState: Bundle?) {
        emitLifecycleEvent(Lifecycle.Event.ON_CREATE)
        if (ReadySignal.hasValue()) {
            onCreate(savedInstanceState)
        } else {
            subscribeWhenState(Lifecycle.State.CREATED) { onCreate(savedInstanceState) }
        }
    }

    fun resume() {
        emitLifecycleEvent(Lifecycle.Event.ON_RESUME)
        if (ReadySignal.hasValue()) {
            onResume()
        } else {
            subscribeWhenState(Lifecycle.State.RESUMED) { onResume() }
        }
    }

    fun pause() {
        emitLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        // Runs immediately only when the last dispatched event targets RESUMED, that is, onResume
        // ran and onPause has not: ON_RESUME maps to RESUMED, while ON_PAUSE maps to STARTED.
        if (ReadySignal.hasValue() && isAtLeast(Lifecycle.State.RESUMED)) {
            onPause()
        } else {
            subscribeWhenState(Lifecycle.State.RESUMED) { onPause() }
        }
    }

    open fun stop() {
        emitLifecycleEvent(Lifecycle.Event.ON_STOP)
        // Example: once ON_START has been dispatched the target is STARTED, so onStop runs now;
        // before any dispatch, isAtLeast is false and the call is deferred.
        if (ReadySignal.hasValue() && isAtLeast(Lifecycle.State.STARTED)) {
            onStop()
        } else {
            subscribeWhenState(Lifecycle.State.STARTED) { onStop() }
        }
    }

    fun destroy() {
        emitLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        if (ReadySignal.hasValue() && isAtLeast(Lifecycle.State.CREATED)) {
            onDestroy()
        } else {
            subscribeWhenState(Lifecycle.State.CREATED) { onDestroy() }
        }
    }

    /**
     * No event is recorded here, so a deferred save waits for the last emitted lifecycle event to
     * reach STARTED; newIntent and activityResult do the same with CREATED.
     */
    fun saveInstanceState(outState: Bundle) {
        if (ReadySignal.hasValue() && isAtLeast(Lifecycle.State.STARTED)) {
            onSaveInstanceState(outState)
        } else {
            subscribeWhenState(Lifecycle.State.STARTED) { onSaveInstanceState(outState) }
        }
    }

    fun newIntent(intent: Intent) {
        if (ReadySignal.hasValue() && isAtLeast(Lifecycle.State.CREATED)) {
            onNewIntent(intent)
        } else {
            subscribeWhenState(Lifecycle.State.CREATED) { onNewIntent(intent) }
        }
    }

    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (ReadySignal.hasValue() && isAtLeast(Lifecycle.State.CREATED)) {
            onActivityResult(requestCode, resultCode, data)
        } else {
            subscribeWhenState(Lifecycle.State.CREATED) { onActivityResult(requestCode, resultCode, data) }
        }
    }

    /**
     * Each base hook only feeds dispatchEvent, so an override must call super to keep isAtLeast
     * current.
     */
    protected open fun onStop() {
        dispatchEvent(Lifecycle.Event.ON_STOP)
    }

    protected open fun onStart() {
        dispatchEvent(Lifecycle.Event.ON_START)
    }

    protected open fun onDestroy() {
        dispatchEvent(Lifecycle.Event.ON_DESTROY)
    }

    protected open fun onPause() {
        dispatchEvent(Lifecycle.Event.ON_PAUSE)
    }

    protected open fun onCreate(state: Bundle?) {
        dispatchEvent(Lifecycle.Event.ON_CREATE)
    }

    protected open fun onResume() {
        dispatchEvent(Lifecycle.Event.ON_RESUME)
    }

    /**
     * These three hooks do nothing by default and dispatch no event.
     */
    protected open fun onSaveInstanceState(outState: Bundle) {}

    protected open fun onNewIntent(intent: Intent) {}

    protected open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
