/*
 * Runs a unidirectional store. Intents from accept and actions from the bootstrapper pass through
 * publish subjects to the executor. Messages from the executor are folded into the current state
 * by the reducer. State is held in a state subject, and labels go out through a separate subject.
 * init wires the subjects, binds the executor callbacks and only then starts the bootstrapper.
 * dispose completes the subjects, and completion of the state subject marks the store disposed,
 * after which intents, actions and messages are ignored.
 */
package app.mvi.store

import mvi.subject.PublishSubjects
import mvi.subject.StateSubjects
import app.mvi.utils.assertOnMainThread
import app.rx.Disposable
import app.rx.Observer
import app.rx.Observers
import app.store.ActionSource
import app.store.Reducer
import app.store.Store
import app.store.StoreHandle

internal class MviStore<Intent : Any, Action : Any, Message : Any, State : Any, Label : Any>(
    initialState: State,
    private val bootstrapper: ActionSource<Action>?,
    private val executor: Store<Intent, Action, State, Message, Label>,
    private val reducer: Reducer<State, Message>,
) : StoreHandle<Intent, State, Label> {

    private val intents = PublishSubjects.create<Intent>()
    private val actions = PublishSubjects.create<Action>()
    private val stateSubject = StateSubjects.create(initialState)
    private val labels = PublishSubjects.create<Label>()

    private fun onIntent(intent: Intent) {
        // Intents delivered after dispose are dropped rather than handed to the disposed executor.
        if (!isDisposed) {
            executor.handleIntent(intent)
        }
    }

    private fun onAction(action: Action) {
        if (!isDisposed) {
            executor.execute(action)
        }
    }

    private fun dispatchAction(action: Action) {
        assertOnMainThread()
        actions.onNext(action)
    }

    fun init() {
        assertOnMainThread()
        // The flag makes repeated init calls no-ops, so the subjects are never subscribed twice
        // and the executor is bound once.
        if (!initialized) {
            initialized = true

            intents.subscribe(Observers.create(onNext = ::onIntent))
            actions.subscribe(Observers.create(onNext = ::onAction))

            // The callbacks are bound before the bootstrapper starts, so actions it emits can
            // already read state and dispatch messages.
            executor.bind(object : Store.ExecutorCallbacks<State, Message, Action, Label> {
                override val state: State get() = stateSubject.value

                override fun dispatchMessage(message: Message) {
                    assertOnMainThread()
                    if (!isDisposed) {
                        val state = stateSubject.value

                        // The reducer gets the state read just above plus the message, and its
                        // result becomes the new state pushed to state subscribers.
                        stateSubject.onNext(with(reducer) { state.reduce(message) })
                    }
                }

                override fun publishLabel(label: Label) {
                    assertOnMainThread()
                    labels.onNext(label)
                }
            })

            // Bootstrapper actions travel through dispatchAction and the actions subject to
            // onAction. Subscribing before invoke ensures that no action emitted during invoke is
            // missed.
            bootstrapper?.subscribe(::dispatchAction)
            bootstrapper?.invoke()
        }
    }

    override val state: State get() = stateSubject.value

    override fun accept(intent: Intent) {
        assertOnMainThread()
        intents.onNext(intent)
    }

    override fun subscribeLabels(observer: Observer<Label>): Disposable =
        labels.subscribe(observer)

    override fun subscribeStates(observer: Observer<State>): Disposable =
        stateSubject.subscribe(observer)

    override fun dispose() {
        assertOnMainThread()
        // After the state subject completes, isDisposed is true, so a second dispose call does
        // nothing.
        if (!isDisposed) {
            bootstrapper?.dispose()
            executor.dispose()
            intents.onComplete()
            stateSubject.onComplete()
            labels.onComplete()
        }
    }

    // The store counts as disposed once the state subject has completed
    val isDisposed: Boolean get() = !stateSubject.isActive
    private var initialized = false
}
