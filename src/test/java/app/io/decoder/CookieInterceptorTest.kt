package app.io.decoder

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Every request of a client with the interceptor carries its cookies, each distinct one once (in no set order). */
class CookieInterceptorTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() = server.shutdown()

    @Test
    fun eachDistinctCookieGoesOutOnceAsACookieHeader() {
        server.enqueue(MockResponse())
        val client = OkHttpClient.Builder().addInterceptor(CookieInterceptor("session=a1", "region=eu", "session=a1")).build()

        client.newCall(Request.Builder().url(server.url("/feed")).build()).execute().close()

        assertEquals(listOf("region=eu", "session=a1"), server.takeRequest().headers.values("Cookie").sorted())
    }
}
