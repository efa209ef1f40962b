package co.garlavel.imort.taggroup

import android.os.Looper
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.Observer as s_2
import io.reactivex.rxjava3.disposables.Disposable as d_2

internal fun s_2<*>.checkMainThread(): Boolean = ensureMainThread(this)

/**
 * Looper.myLooper() is null on a thread without a looper, which also fails this check. On failure
 * the observer receives an IllegalStateException naming the current thread. Returning false tells
 * the caller not to attach a listener.
 */
private fun ensureMainThread(observer: s_2<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(d_2.disposed())
        observer.onError(
            IllegalStateException(
                "Expected to be called on the main thread but was ${Thread.currentThread().name}"
            )
        )
        return false
    }
    return true
}

/**
 * Each call returns a new observable wrapping this view.
 */
fun TagViewGroup.tagAddedEvents(): n_2<TagEvent> = TagAddedObservable(this)

fun TagViewGroup.tagClickEvents(): n_2<TagEvent> = TagClickObservable(this)

fun TagViewGroup.tagRemovedEvents(): n_2<TagEvent> = TagRemovedObservable(this)

fun TagViewGroup.tagInputEvents(): n_2<TagEvent> = TagInputObservable(this)

fun TagViewGroup.tagSelectedEvents(): n_2<TagEvent> = TagSelectedObservable(this)
