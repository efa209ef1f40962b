/*
 * Base for presenters that own one CompositeDisposable: subscriptions added to it live until
 * detach() clears them, and clear() still lets the same container accept new ones afterwards.
 */
package app.startup3

import app.startup4.ReadySignal
import lifecycle.Detachable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class BasePresenter : Detachable {

    protected val compositeDisposable = CompositeDisposable()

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

    protected fun observeAction(action: () -> Unit): Disposable {
        // Runs action on the main thread for each item ReadySignal.observe() emits, not only the
        // first, until detach clears it.
        var disposable = ReadySignal.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> action() }
        disposable = disposable.also { compositeDisposable.add(it) }
        return disposable
    }
}
