/*
 * Client side of a store: read the state, send intents, subscribe to state and label streams, and
 * dispose.
 */
package app.store

import app.rx.Disposable
import app.rx.Observer

interface StoreHandle<in Intent : Any, out State : Any, out Label : Any> {

    val state: State

    fun subscribeLabels(observer: Observer<Label>): Disposable

    fun accept(intent: Intent)

    fun subscribeStates(observer: Observer<State>): Disposable

    fun dispose()

}
