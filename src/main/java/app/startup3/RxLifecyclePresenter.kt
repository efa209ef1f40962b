/*
 * Keeps two lifecycle streams per attach: lifecycleSubject holds events as they are requested, and
 * initedAppLifecycleSubject holds events whose hooks actually ran. Both are lateinit and created
 * in onAttach, so attach() must come before any emit, dispatch or isAtLeast call, otherwise Kotlin
 * throws UninitializedPropertyAccessException. detach() completes both streams and then clears the
 * deferred subscriptions.
 */
package app.startup3

import androidx.lifecycle.Lifecycle
import app.startup4.ReadySignal
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.disposables.Disposable

abstract class RxLifecyclePresenter : BasePresenter() {

    private lateinit var lifecycleSubject: BehaviorSubject<Lifecycle.Event>

    private lateinit var initedAppLifecycleSubject: BehaviorSubject<Lifecycle.Event>

    protected fun dispatchEvent(event: Lifecycle.Event) {
        initedAppLifecycleSubject.onNext(event)
    }

    protected fun isAtLeast(state: Lifecycle.State): Boolean {
        // Example: if the last dispatched event is ON_STOP, its target is CREATED, so
        // isAtLeast(CREATED) is true and isAtLeast(STARTED) is false; with nothing dispatched yet
        // the result is false.
        return initedAppLifecycleSubject.value?.targetState?.isAtLeast(state) ?: false
    }

    // Runs the action once the app is ready and the last lifecycle event has reached the given state.
    protected fun subscribeWhenState(state: Lifecycle.State, action: () -> Unit): Disposable {
        // Emissions are skipped until some event has been recorded, and each later matching
        // emission runs action again.
        val disposable = ReadySignal.observe()
                .filter { lifecycleSubject.hasValue() }
                .map { lifecycleSubject.value!! }
                .filter { event -> event.targetState.isAtLeast(state) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { action() }
        return disposable.also { compositeDisposable.add(it) }
    }

    protected fun emitLifecycleEvent(event: Lifecycle.Event) {
        lifecycleSubject.onNext(event)
    }

    final override fun onAttach() {
        super.onAttach()
        lifecycleSubject = BehaviorSubject.create()
        initedAppLifecycleSubject = BehaviorSubject.create()
    }

    final override fun detach() {
        initedAppLifecycleSubject.onComplete()
        lifecycleSubject.onComplete()
        super.detach()
    }

}
