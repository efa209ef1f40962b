/*
 * Runs a local BackendServer and builds a RequestAdapter whose header providers add a language
 * header and an authorization header, both driven by an Authenticator over an AuthSession held in
 * memory. With a session from a password sign-in, a boost call carries Bearer plus the session
 * token and reaches the balance check (422). With no session, the call carries a Basic header and
 * is refused with 401. signIn posts the password grant to the token endpoint and parses the answer
 * as an AccessToken.
 */
package mobi.garlavel.rest.retrofit

import android.app.Application
import app.auth.strings.SecretKeeper
import auth.AuthSession
import backend.BackendServer
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.bricks.nets.rest.RequestAdapter
import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import lansara.LansaRaBodyRequest
import mobi.garlavel.rest.domain.BackendDomains
import network.OkHttpClientFactory
import okhttp3.FormBody
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthHeaderProviderTest {
    private val server = BackendServer().start().pointAppAtIt()
    /**
     * loadSession and saveSession are emptied, so the test neither reads nor writes stored session
     * state through them.
     */
    private val session = object : AuthSession(RuntimeEnvironment.getApplication()) {
        override fun loadSession() {}
        override fun saveSession() {}
    }
    private val authenticator = Authenticator("install-1", session, SecretKeeper())
    private val client = OkHttpClientFactory().createDefaultClient()
    private val api = RequestAdapter.Builder()
        .setConverterFactory(GsonConverterFactory.create(Gson()))
        .setRequestExecutor(client)
        .setEndpoint(BackendDomains().apiEndpoint())
        .addHeaderProvider(LanguageHeaderProvider())
        .addHeaderProvider(AuthHeaderProvider(authenticator))
        .build()
        .create(LansaRaApi::class.java)

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun callCarriesTheSessionTokenAndTheAppHeaders() = runBlocking {
        session.updateAuth(signIn("lena", "demo"), 0)

        val error = runCatching { api.activateBoost("c1", LansaRaBodyRequest(2)) }.exceptionOrNull() as HttpException

        // Past the session check; the seeded user has bought no boosts.
        assertEquals(422, error.code())
        val seen = server.requests.last { it.path == "/v4/content/c1/boost" }
        // The adapter was built before updateAuth, yet the header must equal Bearer plus the
        // current token, so AuthHeaderProvider has to read the token on each call.
        assertEquals("Bearer ${session.token}", seen.headers["authorization"])
        assertTrue(seen.headers.containsKey("accept-language"))
    }

    @Test
    fun withoutASessionTheInstallationSignsAndWritesAreRefused() = runBlocking {
        val error = runCatching { api.activateBoost("c1", LansaRaBodyRequest(1)) }.exceptionOrNull() as HttpException

        assertEquals(401, error.code())
        // last() takes the final recorded request, which here is the refused boost call.
        assertTrue(server.requests.last().headers["authorization"]!!.startsWith("Basic "))
    }

    /** The token endpoint as the app's auth adapter calls it (form post, client credentials). */
    private fun signIn(user: String, password: String): AccessToken {
        val form = FormBody.Builder().add("grant_type", "password").add("username", user).add("password", password).build()
        val request = Request.Builder().url(BackendDomains().apiEndpoint() + "oauth2/token")
            .header("Authorization", AuthorizationHeaderProvider(authenticator).getValue()).post(form).build()
        // use closes the response once Gson has read the body as a character stream.
        return client.newCall(request).execute().use { Gson().fromJson(it.body!!.charStream(), AccessToken::class.java) }
    }
}
