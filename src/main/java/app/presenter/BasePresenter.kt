package app.presenter

import android.os.Bundle
import android.view.View
import rx.RxUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable as b_2
import io.reactivex.rxjava3.disposables.Disposable as c_2
import ui.view.base.ViewAttachable

abstract class BasePresenter : ViewAttachable {

    private val disposables = b_2()

    override fun attach(view: View, args: Bundle) = Unit

    override fun detach() {
        disposables.clear()
    }

    /**
     * Adds the receiver to this presenter's container, so the next detach() handles it together
     * with everything else registered here.
     */
    protected fun c_2.autoDispose(): c_2 = RxUtils.addTo(this, disposables)

    /** The call form most presenters use: autoDispose(stream.subscribe { … }). */
    @JvmName("autoDisposeOf")
    protected fun autoDispose(disposable: c_2): c_2 = disposable.autoDispose()

    /** The same container under the name the chat and preview presenters call. */
    protected fun addDisposable(disposable: c_2): c_2 = disposable.autoDispose()
}
