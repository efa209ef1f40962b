/*
 * Unchecked cast helpers: asRequestMessage and asInvocationMessage throw ClassCastException on
 * another subtype, so check first.
 */
package wamp.messages

import wamp.messages.WampMessage.InvocationMessage
import wamp.messages.WampMessage.RequestMessage

val WampMessage.asRequestMessage: RequestMessage
    inline get() = this as RequestMessage

val WampMessage.asInvocationMessage: InvocationMessage
    inline get() = this as InvocationMessage

fun WampMessage.isInvocationMessage(): Boolean =
    this is InvocationMessage
