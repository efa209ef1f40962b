package co.garlavel.imort.taggroup

import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.Observer as s_2
import io.reactivex.rxjava3.android.MainThreadDisposable as a_2

internal class TagClickObservable(private val view: TagViewGroup) : n_2<TagEvent>() {
    /**
     * Off the main thread the observer gets an error and no listener is added to the view.
     */
    override fun subscribeActual(observer: s_2<in TagEvent>) {
        if (!observer.checkMainThread()) {
            return
        }
        val listener = TagClickListener(view, observer)
        observer.onSubscribe(listener)
        view.addListener(listener)
    }

    private class TagClickListener(
        private val view: TagViewGroup,
        private val observer: s_2<in TagEvent>
    ) : a_2(), TagViewGroup.Listener {
        /**
         * Removes this listener from the view, after which no further click events reach it.
         */
        override fun onDispose() {
            view.removeListener(this)
        }

        /**
         * tag may be null and is passed on as tagText unchanged.
         */
        override fun onTagClicked(tagView: TagTextView, tag: String?) {
            if (!isDisposed()) {
                observer.onNext(TagEvent(tagView, tag))
            }
        }
    }
}
