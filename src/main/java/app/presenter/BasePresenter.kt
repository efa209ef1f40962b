package app.presenter

import android.os.Bundle
import android.view.View
import rx.RxUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import ui.view.base.ViewAttachable

abstract class BasePresenter : ViewAttachable {

    private val disposables = CompositeDisposable()

    override fun attach(view: View, args: Bundle) = Unit

    override fun detach() {
        disposables.clear()
    }

    /**
     * Adds the receiver to this presenter's container, so the next detach() handles it together
     * with everything else registered here.
     */
    protected fun Disposable.autoDispose(): Disposable = RxUtils.addTo(this, disposables)

    /** The call form most presenters use: autoDispose(stream.subscribe { … }). */
    @JvmName("autoDisposeOf")
    protected fun autoDispose(disposable: Disposable): Disposable = disposable.autoDispose()

    /** The same container under the name the chat and preview presenters call. */
    protected fun addDisposable(disposable: Disposable): Disposable = disposable.autoDispose()
}
