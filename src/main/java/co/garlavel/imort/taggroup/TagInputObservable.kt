/*
 * Streams text input from a TagViewGroup through RxJava. A listener is registered on the view for
 * each subscriber, each input string becomes an event with no tag view, and disposal removes the
 * listener.
 */
package co.garlavel.imort.taggroup

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.MainThreadDisposable

internal class TagInputObservable(private val view: TagViewGroup) : Observable<TagEvent>() {
    override fun subscribeActual(observer: Observer<in TagEvent>) {
        if (!observer.checkMainThread()) {
            return
        }
        val listener = TagInputListener(view, observer)
        observer.onSubscribe(listener)
        view.addListener(listener)
    }

    private class TagInputListener(
        private val view: TagViewGroup,
        private val observer: Observer<in TagEvent>
    ) : MainThreadDisposable(), TagViewGroup.Listener {
        override fun onDispose() {
            view.removeListener(this)
        }

        override fun onTagInput(input: String?) {
            if (!isDisposed()) {
                // The tag view is left null since onTagInput receives only the text, and isUser
                // stays false.
                observer.onNext(TagEvent(null, input))
            }
        }
    }
}
