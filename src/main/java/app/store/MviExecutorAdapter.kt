package app.store

import com.arkivanov.mvikotlin.core.store.Executor

/**
 * Runs an executor written against MVIKotlin's [Executor] as the app's executor [Store]: the
 * store's callbacks become the executor's, and an action the executor forwards runs on it again.
 */
internal class MviExecutorAdapter<Intent : Any, Action : Any, State : Any, Message : Any, Label : Any>(
    private val executor: Executor<Intent, Action, State, Message, Label>
) : Store<Intent, Action, State, Message, Label> {

    override fun bind(callbacks: Store.ExecutorCallbacks<State, Message, Action, Label>) {
        executor.init(object : Executor.Callbacks<State, Message, Action, Label> {
            override val state: State
                get() = callbacks.state

            override fun onMessage(message: Message) = callbacks.dispatchMessage(message)

            override fun onAction(action: Action) = executor.executeAction(action)

            override fun onLabel(label: Label) = callbacks.publishLabel(label)
        })
    }

    override fun dispose() = executor.dispose()

    override fun execute(action: Action) = executor.executeAction(action)

    override fun handleIntent(intent: Intent) = executor.executeIntent(intent)
}
