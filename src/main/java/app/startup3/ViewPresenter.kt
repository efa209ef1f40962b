/*
 * Presenter for a view that defers its callbacks until ReadySignal emits. resume and setLevel wait
 * on readiness alone, and create also waits for a recorded event that reaches CREATED. destroy
 * runs onDestroyed only if the app is already ready and otherwise drops it.
 */
package app.startup3

import androidx.lifecycle.Lifecycle
import app.startup4.ReadySignal

abstract class ViewPresenter : RxLifecyclePresenter() {

    fun resume() {
        if (ReadySignal.hasValue()) {
            onResumeAction()
        } else {
            // observeAction runs this for every ReadySignal emission until detach, not once.
            observeAction { this.onResumeAction() }
        }
    }

    protected abstract fun onResumeAction()

    open fun create() {
        emitLifecycleEvent(Lifecycle.Event.ON_CREATE)
        if (ReadySignal.hasValue()) {
            onFirstCreate()
        }else{
            subscribeWhenState(Lifecycle.State.CREATED) { this.onFirstCreate() }
        }
    }

    protected open fun onFirstCreate() {}

    protected open fun onDestroyed() {}

    fun setLevel(level: Int) {
        if (ReadySignal.hasValue()) {
            onLevelChanged(level)
        } else {
            observeAction { onLevelChanged(level) }
        }
    }

    protected abstract fun onLevelChanged(level: Int)

    fun destroy() {
        emitLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        if(ReadySignal.hasValue()){
            onDestroyed()
        }
    }

}
