package mvi

import app.store.Store
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base of the stores' executors: binds to the store's callbacks, runs its work in [scope] on the
 * given (main) context, and turns intents and bootstrap actions into messages and labels.
 */
abstract class BaseExecutor<in Intent : Any, Action : Any, State : Any, Message : Any, Label : Any>(
    mainContext: CoroutineContext,
) : Store<Intent, Action, State, Message, Label> {

    /** For the executors that pass the dispatchers provider's fallbackState (the main dispatcher) by that name. */
    constructor(fallbackState: CoroutineDispatcher) : this(mainContext = fallbackState)

    private var callbacks: Store.ExecutorCallbacks<State, Message, Action, Label>? = null

    protected val scope: CoroutineScope = CoroutineScope(mainContext + SupervisorJob())

    /** The store's state as of now; only valid once the store has bound this executor. */
    protected val state: State
        get() = requireNotNull(callbacks) { "Executor is not bound to a store" }.state

    final override fun bind(callbacks: Store.ExecutorCallbacks<State, Message, Action, Label>) {
        this.callbacks = callbacks
    }

    final override fun execute(action: Action) = executeAction(action)

    protected open fun executeAction(action: Action) {}

    override fun handleIntent(intent: Intent) = executeIntent(intent)

    /** MVIKotlin's name for [handleIntent], kept for the executors written against it. */
    protected open fun executeIntent(intent: Intent) {}

    /** Sends [message] through the store's reducer. */
    protected fun emit(message: Message) {
        callbacks?.dispatchMessage(message)
    }

    /** MVIKotlin's name for [emit]. */
    protected fun dispatch(message: Message) = emit(message)

    /** Sends a one-off [label] to the store's label observers. */
    protected fun publish(label: Label) {
        callbacks?.publishLabel(label)
    }

    override fun dispose() {
        scope.cancel()
    }
}
