/*
 * Source of actions: a consumer subscribes, invoke emits, and dispose ends it.
 */
package app.store

interface ActionSource<out Action : Any> {

    fun subscribe(actionConsumer: (Action) -> Unit)

    fun dispose()

    operator fun invoke()

}
