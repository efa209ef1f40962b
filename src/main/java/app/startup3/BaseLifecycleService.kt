/*
 * Maps service-style start, stop and start-command calls onto the RxLifecyclePresenter lifecycle
 * and holds the hooks back until ReadySignal has a value. start always emits ON_CREATE first. If
 * ready, the create and start-command hooks run at once; otherwise they wait until the state
 * reaches CREATED.
 */
package app.startup3

import android.content.Intent
import androidx.lifecycle.Lifecycle
import app.startup4.ReadySignal

/**
 * Runs service lifecycle callbacks right away once the app is ready, otherwise after the lifecycle reaches CREATED.
 */
abstract class BaseLifecycleService : RxLifecyclePresenter() {

    /**
     * The default start result, 1; the startId parameter of startCommand shadows it and is a
     * separate value.
     */
    private val startId = 1

    fun start() {
        emitLifecycleEvent(Lifecycle.Event.ON_CREATE)
        if (ReadySignal.hasValue()) {
            onCreateLifecycle();
        } else {
            subscribeWhenState(Lifecycle.State.CREATED) {
                onCreateLifecycle()
            }
        }
    }

    /**
     * ON_DESTROY is always emitted, but onDestroyLifecycle runs only if ReadySignal has a value.
     */
    fun stop() {
        emitLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (ReadySignal.hasValue()) {
            onDestroyLifecycle()
        }
    }

    /**
     * When the hook is deferred, its return value is lost and getStartResult is returned instead,
     * which is 1 unless a subclass overrides it.
     */
    fun startCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (ReadySignal.hasValue() && isAtLeast(Lifecycle.State.CREATED)) {
            return onStartCommandLifecycle(intent, flags, startId)
        }
        subscribeWhenState(Lifecycle.State.CREATED) {
            onStartCommandLifecycle(intent, flags, startId)
        }
        return getStartResult()
    }

    protected open fun getStartResult() = startId

    protected open fun onCreateLifecycle() {
        dispatchEvent(Lifecycle.Event.ON_CREATE)
    }

    protected open fun onDestroyLifecycle() {
        dispatchEvent(Lifecycle.Event.ON_DESTROY)

    }

    protected open fun onStartCommandLifecycle(intent: Intent, flags: Int, startId: Int): Int {
        return getStartResult()
    }
}
