/*
 * Subject that keeps the latest value, starting at initialValue. It updates that value before
 * observers are notified, and each new subscriber gets the current value right after it is
 * registered.
 */
package mvi.subject

import app.rx.Observer

internal class StatefulSubject<T>(initialValue: T) : BaseSubject<T>(), StateSubject<T> {
    @Volatile
    private var _value = initialValue

    override fun onSubscribed(observer: Observer<in T>) {
        super.onSubscribed(observer)
        observer.onNext(value)
    }

    override fun onEmit(value: T) {
        super.onEmit(value)
        _value = value
    }

    override val value: T
        get() = _value
}
