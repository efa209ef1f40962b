package demand

import com.adsbynimbus.NimbusError
import com.adsbynimbus.openrtb.response.BidResponse
import com.adsbynimbus.request.NimbusResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The client requests go out through unless the app sets another: posts the built request as JSON
 * to its endpoint with the SDK's headers and answers with the won bid, or with the HTTP status
 * as an error (RequestManager.NetworkClient.notifyError). Called on an IO thread; it blocks.
 */
class DefaultNetworkClient @JvmOverloads constructor(
    private val client: OkHttpClient = OkHttpClient(),
) : RequestManager.NetworkClient {

    override fun <T> sendRequest(request: NimbusRequest, callback: T)
        where T : NimbusResponse.Listener, T : NimbusError.Listener {
        val httpRequest = Request.Builder()
            .url(request.endpoint)
            .headers(request.buildHeaders().toHeaders())
            .post(Gson().toJson(request.bidRequest).toRequestBody("application/json".toMediaType()))
            .build()
        try {
            client.newCall(httpRequest).execute().use { response ->
                if (!response.isSuccessful) return notifyError(response.code, null, callback)
                val bid = try {
                    parseBid(response.body?.string().orEmpty())
                } catch (e: RuntimeException) {
                    return notifyError(-2, e, callback)
                }
                notifySuccess(NimbusResponse(bid), callback)
            }
        } catch (e: IOException) {
            notifyError(-1, e, callback)
        }
    }

    /** The bid of a Nimbus answer; a missing type or auction id fails the parse. */
    private fun parseBid(body: String): BidResponse = JsonParser.parseString(body).asJsonObject.run {
        BidResponse(
            type = get("type").asString,
            bidId = get("auction_id").asString,
            creativeId = string("crid"),
            width = int("width"),
            height = int("height"),
            markup = string("markup"),
            bidRaw = get("bid_raw")?.asDouble ?: 0.0,
            isInterstitial = int("is_interstitial"),
            network = string("network"),
            expirationSeconds = int("exp"),
        )
    }

    private fun JsonObject.string(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

    private fun JsonObject.int(key: String): Int = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
}
