/*
 * Declares a stream of events that observers join through subscribe, which returns a Disposable.
 */
package iq

import app.rx.Disposable
import app.rx.Observer

interface EventSource<Event> {

    fun subscribe(observer: Observer<in Event>): Disposable
}
