/*
 * Sends ad requests: implementers supply the API and publisher keys, and makeRequest checks them,
 * sets the endpoint, builds the request with device details, sends it and tells the request's own
 * listeners before returning or rethrowing. makeRequestWithCallback runs that suspend path in a
 * coroutine for callback callers. NetworkClient maps transport outcomes to listener calls, and the
 * companion holds shared listeners, consent and the default client.
 */
package demand

import ads.core2.LogDispatcher
import ads.core2.sdkScope
import android.content.Context
import android.os.Build
import android.util.Log
import com.adsbynimbus.NimbusError
import com.adsbynimbus.request.NimbusResponse
import to.ExtraDetails
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface RequestManager {
    fun getApiKey(): String
    fun getPublisherKey(): String

    suspend fun makeRequest(
        context: Context,
        request: NimbusRequest,
    ): NimbusResponse = withContext(Dispatchers.IO) {
        // The key is copied onto the request before validation, so it is set even when the call
        // then fails.
        request.apiKey = getApiKey()

        // The API key is checked first; either failure is thrown before runCatching, so nothing is
        // sent and no listener is told.
        when {
            getApiKey().isEmpty() -> throw NimbusError(
                NimbusError.ErrorType.NOT_INITIALIZED,
                "API Key or Publisher Key not set",
                null,
            )

            getPublisherKey().isEmpty() -> throw NimbusError(
                NimbusError.ErrorType.NOT_INITIALIZED,
                "API Key or Publisher Key not set",
                null,
            )
        }

        // A caller-supplied endpoint is kept. The default is filled in only when it is empty: the
        // setting [ENDPOINT_PROPERTY] when set (the start and the tests point it at the local stand-in).
        if (request.endpoint.isEmpty()) {
            request.endpoint = System.getProperty(ENDPOINT_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: "https://${getPublisherKey()}.adsbynimbus.com/rta/v1"
        }

        // Building and sending share one runCatching so a failure in either reaches the same
        // listener loop; getOrThrow then hands the caller the same outcome after the listeners
        // have heard it.
        runCatching {
            val configuredRequest = request.build(
                context,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.RELEASE,
            )
            sendRequest(configuredRequest)
        }.also { result ->
            result.onSuccess { response ->
                for (listener in request.listeners) {
                    listener.onResponse(response)
                }
            }
            result.onFailure { throwable ->
                for (listener in request.listeners) {
                    val error = throwable as? NimbusError ?: throwable.wrappedNetworkError
                    listener.onError(error)
                }
            }
        }.getOrThrow()
    }

    fun <T> makeRequestWithCallback(
        context: Context,
        request: NimbusRequest,
        listener: T,
    ) where T : NimbusResponse.Listener, T : NimbusError.Listener {
        // Checked here as well so a missing key is reported synchronously on the caller's thread,
        // without launching a coroutine.
        if (getApiKey().isEmpty() || getPublisherKey().isEmpty()) {
            val error = NimbusError(NimbusError.ErrorType.NOT_INITIALIZED, "API Key or Publisher Key not set", null)
            listener.onError(error)
            return
        }

        // The listener is called on the main thread; the request's own listeners are still
        // notified inside makeRequest, so a listener present in both hears the outcome twice.
        sdkScope.launch(Dispatchers.Main) {
            runCatching { makeRequest(context, request) }
                .onSuccess(listener::onResponse)
                .onFailure { throwable ->
                    val error = throwable as? NimbusError ?: throwable.wrappedNetworkError
                    listener.onError(error)
                }
        }
    }

    interface NetworkClient {
        fun <T> sendRequest(request: NimbusRequest, callback: T)
            where T : NimbusResponse.Listener, T : NimbusError.Listener

        fun notifySuccess(
            response: NimbusResponse,
            listener: NimbusResponse.Listener,
        ) {
            // Logs the winning network, bid id and type before handing the response on.
            LogDispatcher.log(
                Log.INFO,
                "Network: ${response.bidResponse.network} | ID: ${response.bidResponse.bidId} | ${response.bidResponse.type}",
            )
            listener.onResponse(response)
        }

        /**
         * Maps a code to an error: -2 is an unparsable body, 404 a no-bid, 429 rate limiting, and
         * anything else, such as 500, an unknown network error; e is passed along in every case.
         */
        fun notifyError(code: Int, e: Exception?, listener: NimbusError.Listener) {
            val error = when (code) {
                -2 -> NimbusError(
                    NimbusError.ErrorType.NETWORK_ERROR,
                    "Error parsing Nimbus response",
                    e,
                )

                404 -> NimbusError(
                    NimbusError.ErrorType.NO_BID,
                    "No bid for request",
                    e,
                )

                429 -> NimbusError(
                    NimbusError.ErrorType.NETWORK_ERROR,
                    "Too many requests",
                    e,
                )

                else -> NimbusError(
                    NimbusError.ErrorType.NETWORK_ERROR,
                    "Unknown network error",
                    e,
                )
            }
            listener.onError(error)
        }
    }

    companion object {
        @JvmField
        val ENDPOINT_PROPERTY = "garlavel.nimbus.url"

        @JvmField
        val listeners: CopyOnWriteArraySet<NimbusRequest.Listener> = CopyOnWriteArraySet<NimbusRequest.Listener>()

        fun setConsentString(consentString: String?) {
            // With both the new consent and the current user null nothing changes; otherwise an
            // existing user gets the consent, even a null one, or a new ExtraDetails is created.
            if (consentString != null || user != null) {
                user = (user ?: ExtraDetails()).apply { setConsent(consentString) }
            }
        }

        fun setOpenRtbUser(openRTBUser: ExtraDetails?) {
            user = openRTBUser
        }

        fun setDefaultClient(defaultClient: NetworkClient) {
            requester = defaultClient
        }
    }
}
