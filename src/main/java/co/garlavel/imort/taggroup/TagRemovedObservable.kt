/*
 * Wraps the tag-removal callbacks of a TagViewGroup in an RxJava Observable. Each subscription
 * attaches its own listener, emits the removed view and its text, and detaches that listener when
 * disposed.
 */
package co.garlavel.imort.taggroup

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.MainThreadDisposable

internal class TagRemovedObservable(private val view: TagViewGroup) : Observable<TagEvent>() {
    override fun subscribeActual(observer: Observer<in TagEvent>) {
        if (!observer.checkMainThread()) {
            return
        }
        val listener = TagRemovedListener(view, observer)
        // onSubscribe runs before addListener, so the observer holds the disposable before any
        // callback can arrive.
        observer.onSubscribe(listener)
        view.addListener(listener)
    }

    private class TagRemovedListener(
        private val view: TagViewGroup,
        private val observer: Observer<in TagEvent>
    ) : MainThreadDisposable(), TagViewGroup.Listener {
        override fun onDispose() {
            view.removeListener(this)
        }

        override fun onTagRemoved(tagView: TagTextView, tag: String) {
            if (!isDisposed()) {
                observer.onNext(TagEvent(tagView, tag))
            }
        }
    }
}
