package binding

import app.rx.Observer
import app.store.StoreHandle
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The app's stores as coroutine flows, in place of MVIKotlin's coroutines extensions that the
 * callers were written against: each collector subscribes to the store and unsubscribes when it
 * stops.
 */
val <State : Any> StoreHandle<*, State, *>.states: Flow<State>
    get() = callbackFlow {
        val disposable = subscribeStates(object : Observer<State> {
            override fun onNext(value: State) {
                trySend(value)
            }

            override fun onComplete() {
                close()
            }
        })
        awaitClose { disposable.dispose() }
    }

val <Label : Any> StoreHandle<*, *, Label>.labels: Flow<Label>
    get() = callbackFlow {
        val disposable = subscribeLabels(object : Observer<Label> {
            override fun onNext(value: Label) {
                trySend(value)
            }

            override fun onComplete() {
                close()
            }
        })
        awaitClose { disposable.dispose() }
    }

/** [states] in call form: `states(store)`. */
fun <State : Any> states(store: StoreHandle<*, State, *>): Flow<State> = store.states

/** [labels] in call form: `labels(store)`. */
fun <Label : Any> labels(store: StoreHandle<*, *, Label>): Flow<Label> = store.labels
