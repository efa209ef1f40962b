/*
 * Sends GooglePurchaseApi's verification calls through Retrofit to a local backend server and
 * turns each outcome into an HTTP status. The OkHttp client adds a bearer header only after signIn
 * has stored a token, so the first call goes out without one. booked reads the purchase list back
 * from the same server to show that no call left a record.
 */
package app.billing2

import android.app.Application
import backend.BackendServer
import co.`milavia`.bricks.nets.rest.RequestAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import mobi.garlavel.billing.data.BillingApi
import mobi.garlavel.rest.domain.BackendDomains
import network.OkHttpClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

/** Purchase verification: what GooglePurchaseApi sends, and that the backend stand-in refuses it as unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GooglePurchaseApiTest {

    private val server = BackendServer().start().pointAppAtIt()
    /**
     * Null until signIn runs. The interceptor reads it on every request, so signing in mid-test
     * changes the header only for later calls.
     */
    private var token: String? = null
    private val client = OkHttpClientFactory().createDefaultClient().newBuilder()
        .addInterceptor { chain ->
            chain.proceed(token?.let { chain.request().newBuilder().header("Authorization", "Bearer $it").build() } ?: chain.request())
        }.build()
    private val verifier = GooglePurchaseApi(
        RequestAdapter.Builder()
            .setConverterFactory(GsonConverterFactory.create(Gson()))
            .setRequestExecutor(client)
            .setEndpoint(BackendDomains().apiEndpoint())
            .build()
            .create(BillingApi::class.java)
    ) { "co.briroto.x" }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }

    private fun signIn(nick: String) {
        val body = okhttp3.FormBody.Builder().add("grant_type", "password").add("username", nick).add("password", "demo").build()
        val request = okhttp3.Request.Builder().url(BackendDomains().apiEndpoint() + "oauth2/token").post(body).build()
        // use closes the response once the access token has been read.
        token = client.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.get("access_token").asString }
    }

    private fun booked(): List<Pair<String, String>> {
        val request = okhttp3.Request.Builder().url(BackendDomains().apiEndpoint() + "purchase").build()
        return client.newCall(request).execute().use { response ->
            JsonParser.parseString(response.body!!.string()).asJsonObject.getAsJsonObject("data").getAsJsonArray("items")
                .map { it.asJsonObject.get("orderId").asString to it.asJsonObject.get("purchaseType").asString }
        }
    }

    /**
     * A call that returns normally counts as 200, and an HttpException counts as its code.
     */
    private fun status(block: suspend () -> Unit): Int =
        runCatching { runBlocking { block() } }.exceptionOrNull().let { (it as? HttpException)?.code() ?: 200 }

    @Test
    fun theBackendRefusesEveryPurchaseAsUnpaidAndBooksNone() {
        // Before sign-in the request has no Authorization header and gets 401. After sign-in, each
        // verification gets 402.
        assertEquals(401, status { verifier.verifyPurchaseToken("sub-token") })
        signIn("lena")

        assertEquals(402, status { verifier.verifyPurchaseToken("sub-token") })
        assertEquals(402, status { verifier.verifyPurchase("boost-token", "boost") })
        assertEquals(402, status { verifier.verifyReceipt("{\"orderId\":\"GPA.1\"}", "premium", "GPA.1", "c1") })
        assertEquals(listOf<Pair<String, String>>(), booked())
    }
}
