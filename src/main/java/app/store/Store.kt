/*
 * Executor contract: bind hands it callbacks, then it runs actions and intents.
 */
package app.store

interface Store<in Intent : Any, Action : Any, in State : Any, out Message : Any, out Label : Any> {

    fun bind(callbacks: ExecutorCallbacks<State, Message, Action, Label>)

    fun dispose()

    fun execute(action: Action)

    fun handleIntent(intent: Intent)

    /**
     * Through these the executor reads the current state, sends messages to the reducer and
     * publishes labels.
     */
    interface ExecutorCallbacks<out State, in Message, in Action, in Label> {
        fun dispatchMessage(message: Message)
        fun publishLabel(label: Label)
        val state: State
    }
}
