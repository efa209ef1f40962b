/*
 * Wraps a coroutine context as a context element, so call code can look it up under the
 * CallContext key.
 */
package client.call

import kotlin.coroutines.CoroutineContext

class CallContext(val callContext: CoroutineContext) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<CallContext>

    override val key: CoroutineContext.Key<*>
        get() = Key
}
