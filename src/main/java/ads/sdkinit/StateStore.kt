/*
 * Holds a LiveData state that publishes only after an initializer's Observable emits. States
 * dispatched before then are queued and then pushed in order on the main thread. The constructor
 * sets the initial state and subscribes at once, on AdsExecutor.executor or a new thread. initDone
 * completes at the same point, so coroutine code can await it.
 */
package ads.sdkinit

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ads.AdsExecutor
import app.activityresult.InitializationRunner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CompletableDeferred

class StateStore<STATE>(
    initializer: InitializationRunner,
    initialState: STATE,
    initializationExtras: Bundle,
    isNeedSdkInitToBackgroundThread: Boolean
) {

    private val liveState = MutableLiveData<STATE>()
    private val pendingStates = mutableListOf<STATE>()

    private val initDone: CompletableDeferred<Unit> = CompletableDeferred<Unit>()
    private val scheduler = if (isNeedSdkInitToBackgroundThread) AdsExecutor.executor else Schedulers.newThread()

    init {
        // Setting value directly requires the main thread, so the store must be constructed there.
        liveState.value = initialState
        initializer.runInitialization(initializationExtras)
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Runs on every onNext; setInitialized ignores repeats, and completing an already
                // completed deferred has no effect.
                setInitialized(true)
                initDone.complete(Unit)
            }
    }

    private fun flushPending() {
        if (pendingStates.isNotEmpty()) {
            // initialized is already true here, so each queued state goes straight to liveState in
            // queue order.
            pendingStates.forEach { dispatchState(it) }
            pendingStates.clear()
        }
    }

    private var initialized: Boolean = false

    private fun setInitialized(value: Boolean) {
        if (initialized != value) {
            initialized = value
            if (value) flushPending()
        }
    }

    fun dispatchState(newState: STATE) {
        when {
            initialized -> liveState.value = newState
            else -> pendingStates += newState
        }
    }

    /**
     * this method is NOT thread safe, you need to synchronize access to it
     */
    fun getCurrentState(): STATE {
        // Before initialization this is the latest queued state.
        return if (pendingStates.isNotEmpty()) {
            // After dispatching A then B before init, this returns B while liveState still holds
            // the initial state.
            pendingStates.last()
        } else {
            liveState.value!!
        }
    }

    fun getLiveState(): LiveData<STATE> {
        return liveState
    }

    fun getInitDone(): CompletableDeferred<Unit> {
        return initDone
    }

}
