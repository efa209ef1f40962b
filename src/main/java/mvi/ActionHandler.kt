package mvi

import app.store.ActionSource

/**
 * A store's bootstrapper written as one [invoke]: the store subscribes and then invokes it, and
 * each [dispatch] hands an action on to the store.
 */
abstract class ActionHandler<Action : Any> : ActionSource<Action> {

    private var consumer: ((Action) -> Unit)? = null

    override fun subscribe(actionConsumer: (Action) -> Unit) {
        consumer = actionConsumer
    }

    override fun dispose() {
        consumer = null
    }

    protected fun dispatch(action: Action) {
        consumer?.invoke(action)
    }
}
