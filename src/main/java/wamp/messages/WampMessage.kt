/*
 * Closed set of message forms: requests keep type, sequence and JSON; raw and invocation wrap
 * arrays; EmptyMessage carries nothing.
 */
package wamp.messages

import org.json.JSONArray

sealed class WampMessage {
    class RequestMessage(val wampId: Int, val seq: Long, val jsonData: JSONArray) : WampMessage()
    class RawMessage(val jsonData: JSONArray) : WampMessage()
    class InvocationMessage(private val procedureId: Int, val seq: Long, private val jsonData: JSONArray) : WampMessage()
    object EmptyMessage : WampMessage()
}
