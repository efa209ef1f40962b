// Stand-in for the Nimbus SDK's com.adsbynimbus.NimbusError (the Nimbus ad SDK is not served by any registry):
// the error its requests and renderers report, with its type; called members only.
package com.adsbynimbus

class NimbusError @JvmOverloads constructor(
    @JvmField val errorType: ErrorType = ErrorType.NO_BID,
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause) {

    enum class ErrorType {
        NOT_INITIALIZED,
        NETWORK_ERROR,
        NO_BID,
        CONTROLLER_ERROR,
        RENDERER_ERROR,
        WEBVIEW_ERROR,
    }

    fun interface Listener {
        fun onError(error: NimbusError)
    }
}
