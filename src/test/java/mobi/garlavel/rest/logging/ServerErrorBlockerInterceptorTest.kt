/*
 * Runs a local BackendServer, points BackendDomains at it, and builds a RequestAdapter whose
 * OkHttp client carries ServerErrorBlockerInterceptor with a single AuthErrorHandler. An
 * unauthenticated boost call is claimed by that handler, which signs in and retries with a bearer
 * token, so the call reaches the balance check and fails with 422. An unknown badge gets a 404
 * that no handler claims, and its JSON error body must still be readable after the interceptor.
 */
package mobi.garlavel.rest.logging

import api.model.Badge3
import backend.BackendServer
import co.`milavia`.bricks.nets.rest.RequestAdapter
import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi
import co.telralio.telmevia.data.BadgeApi
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import lansara.LansaRaBodyRequest
import mobi.garlavel.rest.domain.BackendDomains
import net.brimeza.AuthErrorHandler
import network.OkHttpClientFactory
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

class ServerErrorBlockerInterceptorTest {
    private val server = BackendServer().start().pointAppAtIt()

    /** Signs in as the seeded user and repeats the refused request with the new token. */
    private val signInAgain = object : AuthErrorHandler {
        // Claims only the error string invalid_grant; this is the only handler given to the
        // interceptor.
        override fun isTokenError(error: String) = error == "invalid_grant"

        override fun handleUnauthorized(chain: Interceptor.Chain, originalResponse: Response, error: AuthErrorHandler.ErrorResponse): Response {
            // Closes the refused response before proceeding again, so its body and connection are
            // not left open.
            originalResponse.close()
            val form = FormBody.Builder().add("grant_type", "password").add("username", "lena").add("password", "demo").build()
            // A separate plain OkHttpClient makes the token call, so the call does not pass back
            // through the interceptor under test.
            val answer = OkHttpClient().newCall(Request.Builder().url(BackendDomains().apiEndpoint() + "oauth2/token").post(form).build()).execute()
            val token = JsonParser.parseString(answer.body!!.string()).asJsonObject.get("access_token").asString
            // Retries the original request with only the Authorization header replaced; the header
            // checked in the first test comes from this retry.
            return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }
    }

    private fun adapter() = RequestAdapter.Builder()
        .setConverterFactory(GsonConverterFactory.create(Gson()))
        .setRequestExecutor(OkHttpClientFactory(listOf(ServerErrorBlockerInterceptor(setOf(signInAgain), dagger.Lazy { Gson() }))).createDefaultClient())
        .setEndpoint(BackendDomains().apiEndpoint())
        .build()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun refusedSessionIsRenewedByTheClaimingHandler() = runBlocking {
        val api = adapter().create(LansaRaApi::class.java)

        val error = runCatching { api.activateBoost("c1", LansaRaBodyRequest(1)) }.exceptionOrNull() as HttpException

        // Signed in again, the call gets past the session check to the boost balance, which holds none.
        assertEquals(422, error.code())
        // Only the scheme word is compared, because the server issues the token value at run time.
        assertEquals("Bearer", server.requests.last { it.path == "/v4/content/c1/boost" }.headers["authorization"]!!.substringBefore(' '))
    }

    @Test
    fun unclaimedErrorKeepsItsBody() = runBlocking {
        val api = adapter().create(BadgeApi::class.java)
        val badge = Gson().fromJson("""{"id":"nope","url":"x"}""", Badge3::class.java)

        val error = runCatching { api.setBadge("u1", badge) }.exceptionOrNull() as HttpException

        assertEquals(404, error.code())
        assertEquals("not_found", JsonParser.parseString(error.response()!!.errorBody()!!.string()).asJsonObject.get("error").asString)
    }
}
