package app.startup3

import app.startup4.ReadySignal
import lifecycle.Detachable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as a_2
import io.reactivex.rxjava3.disposables.CompositeDisposable as b_2
import io.reactivex.rxjava3.disposables.Disposable as c_2

abstract class BasePresenter : Detachable {

    /**
     * Shared by every subscription made through observeAction and subscribeWhenState. detach
     * processes it before the parent detach runs.
     */
    protected val compositeDisposable = b_2()

    override fun onAttach() {

    }

    /**
     * The entry point owners call; RxLifecyclePresenter sets up its subjects in onAttach.
     */
    fun attach() {
        onAttach()
    }

    override fun detach() {
        compositeDisposable.clear()
        super.detach()
    }

    /**
     * Runs action once ReadySignal.observe() emits. No lifecycle state is checked, and the handle
     * is tied to compositeDisposable.
     */
    protected fun observeAction(action: () -> Unit): c_2 {
        var disposable = ReadySignal.observe()
                .observeOn(a_2.mainThread())
                .subscribe { _ -> action() }
        disposable = disposable.also { compositeDisposable.add(it) }
        return disposable
    }
}
