/*
 * Turns a received JSON array string into a WampMessage by its first element; malformed JSON or a
 * non-numeric type throws JSONException.
 */
package wamp.messages

import org.json.JSONArray
import org.json.JSONException
import wamp.messages.WampMessage.EmptyMessage
import wamp.messages.WampMessage.InvocationMessage
import wamp.messages.WampMessage.RawMessage
import wamp.messages.WampMessage.RequestMessage

class WampMessageParser {
    @Throws(JSONException::class)
    fun parse(msg: String): WampMessage {
        return when (val message = JSONArray(msg)) {
            else -> when (val messageType = message.getInt(0)) {
                // Type 2 yields the shared EmptyMessage, dropping the array.
                2 -> EmptyMessage
                3 -> RawMessage(message)
                // Reads index 1 as procedure id and index 2 as sequence.
                8 -> InvocationMessage(message.getInt(1), message.getLong(2), message)
                else -> RequestMessage(messageType, message.getLong(1), message)
            }
        }
    }
}
