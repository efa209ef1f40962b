/*
 * Delivers values to handlers grouped by EventDefinition. A copy-on-write map links each
 * definition to a lock-free linked list of subscriptions. raise looks up the list for the
 * definition and invokes every handler in list order. A subscription removes its own node from the
 * list when it is disposed.
 */
package app.events

import concurrent.CopyOnWriteMap
import handles.Disposable
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.util.internal.LockFreeLinkedListNode

class EventBus {

    /**
     * EventDefinition does not override equals, so every definition instance is a separate key,
     * even two of the same subclass.
     */
    private val handlers = CopyOnWriteMap<EventDefinition<*>, LockFreeLinkedListHead>()

    fun <T> raise(definition: EventDefinition<T>, value: T) {
        // A definition that has never had a list stored for it has no handlers, so raise does
        // nothing.
        val events = handlers.get(definition) ?: return

        // Every handler runs; the first failure is rethrown with later ones suppressed into it.
        var thrown: Throwable? = null
        events.forEach<EventSubscription> {
            try {
                // The unchecked cast assumes every handler in this definition's list accepts T. A
                // mismatch fails inside the try and is collected like any other handler failure.
                @Suppress("UNCHECKED_CAST")
                (it.handler as (T) -> Unit)(value)
            } catch (t: Throwable) {
                val previous = thrown
                if (previous != null) {
                    previous.addSuppressed(t)
                } else {
                    thrown = t
                }
            }
        }
        thrown?.let { throw it }
    }

    private class EventSubscription(val handler: Function1<*, Unit>) : LockFreeLinkedListNode(), Disposable {

        /**
         * The lock-free list lets a node be unlinked while raise is walking the same list.
         */
        override fun dispose() {
            remove()
        }
    }
}
