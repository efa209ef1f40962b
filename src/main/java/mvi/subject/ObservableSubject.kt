/*
 * An Observer that can be subscribed to, with isActive showing whether it is still live.
 */
package mvi.subject

import app.rx.Disposable
import app.rx.Observer

interface ObservableSubject<T> : Observer<T> {
    fun subscribe(observer: Observer<in T>): Disposable
    val isActive: Boolean
}
