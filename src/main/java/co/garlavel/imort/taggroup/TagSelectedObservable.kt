/*
 * Publishes tag selections from a TagViewGroup as an RxJava stream. There is one listener per
 * subscriber; it is registered only on the main thread and removed on dispose.
 */
package co.garlavel.imort.taggroup

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.MainThreadDisposable

internal class TagSelectedObservable(private val view: TagViewGroup) : Observable<TagEvent>() {
    override fun subscribeActual(observer: Observer<in TagEvent>) {
        if (!observer.checkMainThread()) {
            return
        }
        val listener = TagSelectedListener(view, observer)
        observer.onSubscribe(listener)
        view.addListener(listener)
    }

    private class TagSelectedListener(
        private val view: TagViewGroup,
        private val observer: Observer<in TagEvent>
    ) : MainThreadDisposable(), TagViewGroup.Listener {
        override fun onDispose() {
            view.removeListener(this)
        }

        override fun onTagSelected(tagView: TagTextView) {
            if (!isDisposed()) {
                // Selection callbacks carry no text, so only the view is set. tagText stays null
                // and isUser stays false.
                observer.onNext(TagEvent(tagView = tagView))
            }
        }
    }
}
