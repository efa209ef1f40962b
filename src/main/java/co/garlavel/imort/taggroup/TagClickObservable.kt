/*
 * Exposes tag clicks on a TagViewGroup as an RxJava stream. Each subscriber gets its own listener,
 * which emits the clicked view and its text (possibly null). The listener is removed when the
 * subscription is disposed.
 */
package co.garlavel.imort.taggroup

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.MainThreadDisposable

internal class TagClickObservable(private val view: TagViewGroup) : Observable<TagEvent>() {
    override fun subscribeActual(observer: Observer<in TagEvent>) {
        if (!observer.checkMainThread()) {
            return
        }
        val listener = TagClickListener(view, observer)
        observer.onSubscribe(listener)
        view.addListener(listener)
    }

    private class TagClickListener(
        private val view: TagViewGroup,
        private val observer: Observer<in TagEvent>
    ) : MainThreadDisposable(), TagViewGroup.Listener {
        override fun onDispose() {
            view.removeListener(this)
        }

        override fun onTagClicked(tagView: TagTextView, tag: String?) {
            // Callbacks that arrive after disposal are dropped instead of reaching the observer.
            if (!isDisposed()) {
                observer.onNext(TagEvent(tagView, tag))
            }
        }
    }
}
