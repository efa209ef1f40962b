package app.startup3

import androidx.lifecycle.Lifecycle
import app.startup4.ReadySignal
import be.s_2
import s40.a_2
import s50.b_2
import t40.c_2

abstract class RxLifecyclePresenter : BasePresenter() {

    /**
     * lifecycleSubject holds events as they arrive. initedAppLifecycleSubject holds only events
     * whose hooks actually ran, and isAtLeast reads the latter.
     */
    private lateinit var lifecycleSubject: b_2<Lifecycle.Event>

    private lateinit var initedAppLifecycleSubject: b_2<Lifecycle.Event>

    protected fun dispatchEvent(event: Lifecycle.Event) {
        initedAppLifecycleSubject.a(event)
    }

    protected fun isAtLeast(state: Lifecycle.State): Boolean {
        // False before any dispatch, so hooks that need a state get deferred.
        return initedAppLifecycleSubject.V1()?.targetState?.isAtLeast(state) ?: false
    }

    // Runs the action once the app is ready and the last lifecycle event has reached the given state.
    protected fun subscribeWhenState(state: Lifecycle.State, action: () -> Unit): c_2 {
        // The state test uses the raw events, so a deferred hook may run before earlier deferred
        // hooks have dispatched.
        val disposable = ReadySignal.instance.observe()
                .q { lifecycleSubject.W1() }
                .f { lifecycleSubject.V1() }
                .c { event -> event.targetState.isAtLeast(state) }
                .g(a_2.c())
                .h { action() }
        return s_2.e(disposable, compositeDisposable)
    }

    protected fun emitLifecycleEvent(event: Lifecycle.Event) {
        lifecycleSubject.a(event)
    }

    /**
     * Final, so subclasses cannot skip creating the subjects. Any lifecycle call before onAttach
     * throws UninitializedPropertyAccessException.
     */
    final override fun onAttach() {
        super.onAttach()
        lifecycleSubject = b_2.T1()
        initedAppLifecycleSubject = b_2.T1()
    }

    final override fun detach() {
        // Both subjects are completed before the parent detach runs.
        initedAppLifecycleSubject.onComplete()
        lifecycleSubject.onComplete()
        super.detach()
    }

}
