package app.device

import org.json.JSONObject

/** Hands a sender's payload to the SDK's measurement, which signs and posts it. */
class RequestDispatcher {

    fun dispatch(category: Category2, mode: InteractionMode, data: JSONObject?, listener: ResponseListener?) {
        Sdk.measure(category, mode, false, data, listener)
    }
}
