/*
 * Wraps the endpoint's callback so results reach the caller's callback, or the endpoint's default
 * one when none is given, then hands the endpoint to the shared scheduler.
 */
package p.haeg.adapters

@Throws(Exception::class)
fun <T> loadEndPoint(endPoint: EndPoint<T>, callback: EndPointCallback<T>? = null) {
    val activeCallback = callback ?: endPoint.getDefaultCallback()
    endPoint.callback = EndPointBase.EndPointCallbackInternal { result, message, data ->
        invokeCallback(activeCallback, result, message, data)
    }
    EndPointScheduler.getInstance().schedule(endPoint)
}

private fun invokeCallback(callback: EndPointCallback<*>?, result: AbnormalAdResult, message: String?, data: Any?) {
    callback?.onResult(result, message, data)
}
