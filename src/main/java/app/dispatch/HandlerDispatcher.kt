/*
 * A main-thread coroutine dispatcher that can also schedule delayed work through `Delay`.
 */
package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay {
    /**
     * An immediate [HandlerDispatcher].
     */
    abstract override val immediate: HandlerDispatcher
}
