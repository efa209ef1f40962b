package wamp

import wamp.messages.WampMessage

/**
 * Reading the chat server's replies: the parser turns an ERROR frame (type 8) into an
 * InvocationMessage carrying the failed request's id, every other reply into a RequestMessage.
 */
fun WampMessage.asRequestMessage(): WampMessage.RequestMessage = this as WampMessage.RequestMessage

fun isErrorMessage(message: WampMessage?): Boolean = message is WampMessage.InvocationMessage

/** The error frame keeps its payload private, so the text names the request that failed. */
fun errorMessageOf(message: WampMessage): String = when (message) {
    is WampMessage.InvocationMessage -> "chat server refused request ${message.seq}"
    else -> "unexpected chat server reply"
}
