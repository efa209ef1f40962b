/*
 * Base for an Observable that pairs a source stream with a current value: each direct subscriber
 * is first attached to the source and then receives produceValue().
 */
package rx.util

import io.reactivex.Observable
import io.reactivex.Observer

abstract class ValueObservable<T : Any> : Observable<T>() {

    // Subscribes to the source only, without emitting the current value.
    fun asObservable(): Observable<T> = SourceObservable()

    protected abstract fun produceValue(): T

    protected abstract fun subscribeSource(observer: Observer<in T>)

    override fun subscribeActual(observer: Observer<in T>) {
        // Because the observer is attached to the source first, a source item emitted during
        // subscription arrives before the current value.
        subscribeSource(observer)
        observer.onNext(produceValue())
    }

    private inner class SourceObservable : Observable<T>() {

        override fun subscribeActual(observer: Observer<in T>) {
            subscribeSource(observer)
        }
    }
}
