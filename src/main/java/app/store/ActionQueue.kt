/*
 * Bootstrapper that replays a fixed list of actions to one consumer. subscribe stores the
 * consumer, and each invoke sends every action again in constructor order. An empty list sends
 * nothing.
 */
package app.store

import app.mvi.util.create
import app.mvi.util.initialize
import app.mvi.util.requireValue

class ActionQueue<Action : Any>(vararg actions: Action) : ActionSource<Action> {

    private val actions: Array<out Action> = actions

    /**
     * Holder for the single consumer, set once through initialize.
     */
    private val consumers = create<(Action) -> Unit>()

    override fun subscribe(actionConsumer: (Action) -> Unit) {
        consumers.initialize(actionConsumer)
    }

    /**
     * Nothing to release: the actions are held in the queue's array.
     */
    override fun dispose() = Unit

    /**
     * subscribe must run first, since the consumer is required here.
     */
    override operator fun invoke() {
        val consumer = consumers.requireValue()
        for (action in actions) {
            consumer(action)
        }
    }
}
