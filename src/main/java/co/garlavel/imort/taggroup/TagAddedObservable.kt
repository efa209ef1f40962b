/*
 * Turns tag-added callbacks from a TagViewGroup into an RxJava stream. Each subscription registers
 * its own listener on the view, forwards every added tag along with whether the user added it, and
 * unregisters that listener on dispose.
 */
package co.garlavel.imort.taggroup

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.MainThreadDisposable

internal class TagAddedObservable(private val view: TagViewGroup) : Observable<TagEvent>() {
    override fun subscribeActual(observer: Observer<in TagEvent>) {
        // A subscription made off the main thread ends here, after the observer has already
        // received an error.
        if (!observer.checkMainThread()) {
            return
        }
        val listener = TagAddedListener(view, observer)
        observer.onSubscribe(listener)
        view.addListener(listener)
    }

    private class TagAddedListener(
        private val view: TagViewGroup,
        private val observer: Observer<in TagEvent>
    ) : MainThreadDisposable(), TagViewGroup.Listener {
        override fun onDispose() {
            view.removeListener(this)
        }

        override fun onTagAdded(tagView: TagTextView, user: Boolean, tag: String) {
            if (!isDisposed()) {
                observer.onNext(TagEvent(tagView, tag, user))
            }
        }
    }
}
