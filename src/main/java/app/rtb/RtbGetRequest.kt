/*
 * Sends one GET request for an RTB ad on its own thread, which starts as soon as the object is
 * constructed. The listener's callback receives either an AdResponse parsed from the JSON body or
 * an ErrorResult. run calls sendRequest, and any exception it throws becomes a call to fail unless
 * the request was already cancelled. fail and the final parsing block share the cancelled flag and
 * the listener under the object's lock, so once fail has run, no later result reaches the
 * callback. A Timer armed at the start of sendRequest runs TimeoutTask alongside the network call.
 */
package app.rtb

import android.net.Uri
import android.util.Log
import app.rtb.model.RtbAd
import app.tagging.RtbLog
import app.tagging.Tagged
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class RtbGetRequest(val url: String,
                    val params: HashMap<String, String>?,
                    var listener: RtbRequestConfig?,
                    val connectTimeout: Int, val readTimeout: Int) : Thread(), Tagged {
    override val tag: String
        get() = "RTBGetRequest"

    /**
     * Kept as a field so that fail, running on another thread, can disconnect a call that is still
     * in flight.
     */
    var connection: HttpURLConnection? = null

    /**
     * Set by fail and checked both before the request is sent and before parsing, so a late
     * response is dropped.
     */
    var cancelled = false

    /**
     * Declared before init, so it is already initialized when start() runs sendRequest on the new
     * thread.
     */
    private val timer = Timer()

    init {
        start()
    }

    /**
     * Holds the same lock as the parsing block in sendRequest. The callback is reached only while
     * the request is not yet cancelled or interrupted. Clearing listener and setting cancelled
     * silences later fail calls and a late success. Any exception that the interrupt or disconnect
     * causes in sendRequest is then ignored by run, because cancelled is true.
     */
    @Synchronized
    fun fail(error: String) {
        if (!isInterrupted && !cancelled) {
            listener?.callback?.invoke(ErrorResult(ResponseError(error)))
        }
        listener = null
        cancelled = true

        timer.cancel()
        try {
            interrupt()
            connection?.disconnect()
        } catch (e: Exception) {
            if (RtbLog.isLoggable(Log.ERROR)) {
                RtbLog.log(Log.ERROR, RtbLog.withTag(this, "Failed to cancel GetRequest, exception: ${e.message}"))
            }
        }
    }

    /**
     * Runs the whole exchange on the request thread. It throws IOException from networking and
     * JSONException when required fields are missing, and run turns both into fail.
     */
    @Throws(IOException::class, JSONException::class)
    fun sendRequest(params: HashMap<String, String>?) {
        // Set timer for the longer of the connect and read timeouts
        timer.schedule(TimeoutTask(this), Math.max(connectTimeout, readTimeout).toLong())

        val uri = Uri.parse(this.url)
        val builder = uri.buildUpon()
        // Entries are appended in the map's iteration order. Null params leave the URL unchanged.
        params?.let {
            for (key in it.keys) {
                builder.appendQueryParameter(key, it[key])
            }
        }
        val getURL = builder.build().toString()

        val url = URL(getURL)

        if (RtbLog.isLoggable(Log.VERBOSE)) {
            RtbLog.log(Log.VERBOSE, RtbLog.withTag(this, "Request: $url"))
        }

        connection = url.openConnection() as HttpURLConnection
        // Sends the platform's default agent string, read from the http.agent system property.
        connection?.setRequestProperty("User-Agent", System.getProperty("http.agent"))
        connection?.connectTimeout = connectTimeout
        connection?.readTimeout = readTimeout

        // Send the request
        val response = if (!isInterrupted && !cancelled) {
            // Reading responseCode is what sends the request, so this is where the connect and
            // read timeouts apply.
            val responseCode = connection?.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val stream = connection!!.inputStream
                val reader = BufferedReader(InputStreamReader(stream))
                val body = StringBuilder()
                // Reads in chunks of 256 chars. read returns -1 at end of stream and otherwise the
                // number of chars to append.
                val temp = CharArray(256)
                while (true) {
                    when (val read = reader.read(temp, 0, 256)) {
                        -1 -> break
                        else -> body.append(temp, 0, read)
                    }
                }
                reader.close()
                val response = body.toString()
                if (RtbLog.isLoggable(Log.VERBOSE)) {
                    RtbLog.log(Log.VERBOSE, RtbLog.withTag(this, "Response: $response"))
                }
                response
            } else {
                if (RtbLog.isLoggable(Log.VERBOSE)) {
                    RtbLog.log(Log.VERBOSE, RtbLog.withTag(this, "Get request failed, response code: $responseCode"))
                }
                null
            }
        } else {
            null
        }

        // The exchange is over at this point, so the timer and the connection are released before
        // parsing.
        timer.cancel()
        connection?.disconnect()

        // Fail if we got no response (interrupted, cancelled or not HTTP 200)
        if (response == null) {
            // A non-200 status, or a cancel or interrupt noticed before sending, ends here with
            // this generic message.
            fail("Get request failed")
            return
        }

        synchronized(this) {
            // Checked again under the lock because fail may have run during the read.
            if (!isInterrupted && !cancelled) {
                listener?.let {
                    var errorObj: String? = null
                    // Extract error message from response string
                    try {
                        // getString throws when the key is absent or the body is not a JSON
                        // object, and either case leaves errorObj null. A body that is not JSON
                        // then throws again at the parse below, and that exception reaches fail
                        // through run.
                        errorObj = JSONObject(response).getString("error")
                    } catch (e: JSONException) {
                        // continue handling the response
                    }
                    if (errorObj != null) {
                        if (RtbLog.isLoggable(Log.ERROR)) {
                            RtbLog.log(Log.ERROR, RtbLog.withTag(it.service, errorObj))
                        }
                        it.callback.invoke(ErrorResult(ResponseError(errorObj)))
                    } else {
                        val obj = JSONTokener(response)
                        val jsonObj = JSONObject(obj)
                        // placementId, adm and pricing-cpm are required, and a missing one throws
                        // before any callback. The other fields become null when absent, and
                        // x-button-delay defaults to 5.
                        val zoneId = jsonObj.getInt("placementId")
                        val adm = jsonObj.getString("adm")
                        val width = if (jsonObj.has("width")) jsonObj.getInt("width") else null
                        val height = if (jsonObj.has("height")) jsonObj.getInt("height") else null
                        val dealId = if (jsonObj.has("deal")) jsonObj.getString("deal") else null
                        val price = jsonObj.getDouble("pricing-cpm").toFloat()
                        val cp = if (jsonObj.has("bidder")) jsonObj.getString("bidder") else null
                        val close = jsonObj.optInt("x-button-delay", 5)

                        val impressionUrl =
                            if (jsonObj.has("impUrl")) jsonObj.getString("impUrl") else null
                        val clickProxyUrl =
                            if (jsonObj.has("clkUrl")) jsonObj.getString("clkUrl") else null
                        val crid = if (jsonObj.has("creativeid")) jsonObj.getString("creativeid") else null
                        val cid = if (jsonObj.has("campaignid")) jsonObj.getString("campaignid") else null
                        val rtbAd = RtbAd(zoneId, adm, width, height, dealId, price, cp, close, impressionUrl, clickProxyUrl,crid,cid)
                        it.callback.invoke(AdResponse(rtbAd))
                    }
                }
            }
            // Cleared even when nothing was delivered, so a later fail has no listener left to
            // call.
            listener = null
        }
    }

    override fun run() {
        try {
            sendRequest(params)
        } catch (e: Exception) {
            // Exceptions that arrive after a cancel are dropped, because fail has already run.
            if (!cancelled) {
                if (RtbLog.isLoggable(Log.ERROR)) {
                    RtbLog.logThrowable(Log.ERROR, RtbLog.withTag(this, "Error sending GET request"), e)
                }

                // A null exception message falls back to ERROR_UNKNOWN.
                fail(e.message ?: Companion.ERROR_UNKNOWN)
            }
        }
    }

    companion object {
        private const val ERROR_UNKNOWN = "Unknown error sending GET request"
    }
}
