/*
 * Holds the main-thread guard shared by the tag observables, plus extension functions that create
 * a new Observable from a TagViewGroup for each tag event kind.
 */
package co.garlavel.imort.taggroup

import android.os.Looper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

internal fun Observer<*>.checkMainThread(): Boolean = ensureMainThread(this)

private fun ensureMainThread(observer: Observer<*>): Boolean {
    // Off the main thread, the observer still gets onSubscribe first, with an already-disposed
    // handle, so onSubscribe comes before onError. Callers must then return without registering a
    // listener.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposable.disposed())
        observer.onError(
            IllegalStateException(
                "Expected to be called on the main thread but was ${Thread.currentThread().name}"
            )
        )
        return false
    }
    return true
}

fun TagViewGroup.tagAddedEvents(): Observable<TagEvent> = TagAddedObservable(this)

fun TagViewGroup.tagClickEvents(): Observable<TagEvent> = TagClickObservable(this)

fun TagViewGroup.tagRemovedEvents(): Observable<TagEvent> = TagRemovedObservable(this)

fun TagViewGroup.tagInputEvents(): Observable<TagEvent> = TagInputObservable(this)

fun TagViewGroup.tagSelectedEvents(): Observable<TagEvent> = TagSelectedObservable(this)
