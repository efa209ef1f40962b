/*
 * Runs a real Nimbus request against a MockWebServer. request() points a banner position's
 * endpoint at the server, the anonymous RequestManager supplies the keys, and makeRequest posts
 * it. The server starts when the test instance is built and shuts down after each test. Each test
 * enqueues its reply before the call, so the server has exactly one response to hand out.
 */
package demand

import android.preference.PreferenceManager
import app.ads4.AdsSdk
import com.adsbynimbus.NimbusError
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import to.Format

/**
 * A Nimbus request is built (keys, device, the stored IAB consent) and posted to its endpoint by
 * the default client; the answer is the won bid, or a 404 a no-bid error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RequestManagerTest {
    private val server = MockWebServer().apply { start() }
    /**
     * The SDK is initialized with the same publisher and API keys the manager returns, when the
     * test instance is built and before any request is made.
     */
    private val context = RuntimeEnvironment.getApplication().also { AdsSdk.initialize(it, "pub", "api-key") }
    private val manager = object : RequestManager {
        override fun getApiKey() = "api-key"
        override fun getPublisherKey() = "pub"
    }

    @After
    fun stop() = server.shutdown()

    private fun request() = NimbusRequest.createPosition("feed", Format.BANNER).apply {
        endpoint = server.url("/rta/v1").toString()
    }

    @Test
    fun theBuiltRequestCarriesKeysAndConsentAndItsBidComesBack() {
        // commit writes the consent values synchronously, so they are in the default preferences
        // by the time the request body is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_TCString", "CPtc").commit()
        server.enqueue(
            MockResponse().setBody(
                """{"type":"static","auction_id":"a1","crid":"c1","width":320,"height":50,"bid_raw":1.5,"network":"test"}""",
            ),
        )

        // runBlocking waits on the test thread for the suspending makeRequest.
        val bid = runBlocking { manager.makeRequest(context, request()) }.bidResponse

        assertEquals(listOf("static", "a1", "c1", "test"), listOf(bid.type, bid.bidId, bid.creativeId, bid.network))
        assertEquals(1.5, bid.bidRaw, 0.0)
        // takeRequest returns the recorded request, so the header and JSON body are checked after
        // the call: gdpr applies as 1 ends up in regs.gdpr and the TC string in user.ext.consent.
        val sent = server.takeRequest()
        assertEquals("api-key", sent.getHeader("Nimbus-Api-Key"))
        val body = JsonParser.parseString(sent.body.readUtf8()).asJsonObject
        assertEquals(1, body["regs"].asJsonObject["gdpr"].asInt)
        assertEquals("CPtc", body["user"].asJsonObject["ext"].asJsonObject["consent"].asString)
    }

    @Test
    fun notFoundIsNoBid() {
        // A bare 404 is expected to come out of runBlocking as a thrown NimbusError of type
        // NO_BID.
        server.enqueue(MockResponse().setResponseCode(404))

        val error = assertThrows(NimbusError::class.java) { runBlocking { manager.makeRequest(context, request()) } }

        assertEquals(NimbusError.ErrorType.NO_BID, error.errorType)
    }
}
