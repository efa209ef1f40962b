/*
 * Builds outgoing WAMP messages as JSON arrays whose first element is the message type code and,
 * except for the hello message, second is a request id. One AtomicLong in the companion is shared
 * by every factory instance, so ids stay unique across instances and threads within the process,
 * starting at 1. Each create method returns a RequestMessage holding that code, id and array; the
 * hello message is returned as a plain JSON string instead.
 */
package wamp.messages

import javax.inject.Inject
import ads3.InteractorLocator
import org.json.JSONArray
import org.json.JSONObject
import region.RegionManager
import java.io.Serializable
import java.util.concurrent.atomic.AtomicLong

class RpcMessageFactory @Inject constructor(private val regionManager: RegionManager) {
    companion object {
        /**
         * getAndIncrement hands out the current value, so the first request gets 1, the next 2.
         */
        private val requestIdCounter = AtomicLong(1L)
    }

    fun createCall(rpc: String, options: Map<String, Any> = mapOf(), args: List<Any?> = listOf(), kwargs: Map<String, Any?> = mapOf()): WampMessage.RequestMessage {
        val requestId = requestIdCounter.getAndIncrement()
        // Map and List arguments become nested JSON objects and arrays inside the outer array.
        return WampMessage.RequestMessage(48, requestId, JSONArray(listOf(48, requestId, options, rpc, args, kwargs)))
    }

    /**
     * Uses no request id: the array is type 1, then the region code resolved for the current
     * region, then details announcing publisher, subscriber and caller roles with ticket
     * authentication.
     */
    fun createHelloMessage(): String {
        val messageHello: MutableList<Serializable> = mutableListOf()
        val details = HashMap<String, Any>()
        val roles: MutableMap<String, JSONObject> = HashMap()
        roles["publisher"] = JSONObject()
        roles["subscriber"] = JSONObject()
        roles["caller"] = JSONObject()
        details["authmethods"] = listOf("ticket")
        details["roles"] = roles
        messageHello.add(1)
        messageHello.add(InteractorLocator.interactor.regionCodeResolver.resolveRegionCode(regionManager.getRegion()))
        messageHello.add(details)
        return JSONArray(messageHello).toString()
    }

    fun createPublish(topic: String, options: Map<String, Any> = mapOf(), arguments: List<Any?> = listOf(), argumentsDict: Map<String, Any?> = mapOf()): WampMessage.RequestMessage {
        val requestId = requestIdCounter.getAndIncrement()
        return WampMessage.RequestMessage(16, requestId, JSONArray(listOf(16, requestId, options, topic, arguments, argumentsDict)))
    }

    fun createSubscribe(topic: String, options: Map<String, Any> = mapOf()): WampMessage.RequestMessage {
        val requestId = requestIdCounter.getAndIncrement()
        return WampMessage.RequestMessage(32, requestId, JSONArray(listOf(32, requestId, options, topic)))
    }

    fun createUnsubscribe(subscriptionId: Long): WampMessage.RequestMessage {
        val requestId = requestIdCounter.getAndIncrement()
        // Carries only the subscription id after the request id, without options.
        return WampMessage.RequestMessage(34, requestId, JSONArray(listOf(34, requestId, subscriptionId)))
    }

}
