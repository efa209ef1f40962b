package app.startup3

import app.startup4.ReadySignal
import be.s_2
import lifecycle.Detachable
import s40.a_2
import t40.b_2
import t40.c_2

abstract class BasePresenter : Detachable {

    /**
     * Shared by every subscription made through observeAction and subscribeWhenState. detach
     * processes it before the parent detach runs.
     */
    protected val compositeDisposable = b_2()

    override fun onAttach() {

    }

    override fun detach() {
        compositeDisposable.f()
        super.detach()
    }

    /**
     * Runs action once ReadySignal.observe() emits. No lifecycle state is checked, and the handle
     * is tied to compositeDisposable.
     */
    protected fun observeAction(action: () -> Unit): c_2 {
        var disposable = ReadySignal.instance.observe()
                .z(a_2.c())
                .C { action() }
        disposable = s_2.e(disposable, compositeDisposable)
        return disposable
    }
}
