/*
 * Exercises email login, sign-up, password reset, logout and a wrong password against a local
 * BackendServer through the real OAuth REST client. setUp starts the server and points the app at
 * it. It then builds OAuthApi with Gson conversion, the default OkHttp client and BackendDomains'
 * API endpoint. tearDown stops the server and clears the BackendDomains system property, so each
 * test starts from its own server. login wraps an EMAIL AuthInfo in EmailLoginAuthenticator, with
 * GarlaVelOAuthRequest's getTokenRx as its token source, and the tests block on the first
 * emission.
 */
package emaillogin

import android.app.Application
import auth.AuthSessionStore
import auth3.RegistrationType
import authtoken.AccessTokenStore
import backend.BackendServer
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.entities.LoginError
import co.`milavia`.auth.rest.OAuthApi
import co.`milavia`.bricks.nets.rest.RequestAdapter
import com.google.gson.Gson
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.domain.BackendDomains
import mobi.garlavel.rest.retrofit.GarlaVelOAuthRequest
import network.OkHttpClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailLoginTest {

    private lateinit var server: BackendServer
    private lateinit var api: OAuthApi
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = BackendServer().start().pointAppAtIt()
        api = RequestAdapter.Builder()
            .setConverterFactory(GsonConverterFactory.create(Gson()))
            .setRequestExecutor(OkHttpClientFactory().createDefaultClient())
            .setEndpoint(BackendDomains().apiEndpoint())
            .setAcceptHeader("application/json")
            .build()
            .create(OAuthApi::class.java)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }

    /**
     * The token source is a method reference on a fresh GarlaVelOAuthRequest over the same
     * OAuthApi, so login and the tests' direct calls hit one client.
     */
    private fun login(email: String, password: String) =
        EmailLoginAuthenticator(context, GarlaVelOAuthRequest(api)::getTokenRx)
            .login(AuthInfo(RegistrationType.EMAIL).apply { this.email = email; this.password = password })

    @Test
    fun emailLoginAgainstTheBackendStoresASession() {
        val result = login("lena@demo.test", "demo").blockingFirst()

        // Login is expected to have stored the access token itself, and the stored token must
        // match the one in the result.
        val token = AccessTokenStore.load(context)
        assertEquals(result.accessToken.accessToken, token!!.accessToken)
        // The account of that token fills the session, which a new store loads again.
        val user = api.getAccount("Bearer ${token.accessToken}").blockingFirst().data
        // One store writes the session and a second instance reads it, so the checks see persisted
        // values rather than the writer's fields.
        AuthSessionStore(context).updateSession(user, result.accessToken, result.authSystem.code)
        val session = AuthSessionStore(context)
        assertTrue(session.isSessionValid)
        assertEquals("u1", session.uid)
        assertEquals("lena", session.nick)
        // The first request the server saw is the token exchange.
        assertEquals("/v4/oauth2/token", server.requests.first().path)
    }

    @Test
    fun signedUpAccountCanLogIn() {
        // Registers with the EMAIL type code; blockingAwait waits for the completable to finish or
        // throw.
        api.registerRx(RegistrationType.EMAIL.code.toString(), "newbie", "newbie@demo.test", null, null, null, "abc123", 1)
            .blockingAwait()

        val result = login("newbie@demo.test", "abc123").blockingFirst()

        assertEquals("newbie", api.getAccount("Bearer ${result.accessToken.accessToken}").blockingFirst().data.nick)
        // The same nick cannot be taken twice.
        val again = runCatching {
            // The nick differs only in case and the server answers 409, so nick uniqueness is
            // expected to ignore case.
            api.registerRx("2", "NEWBIE", "other@demo.test", null, null, null, "abc123", 0).blockingAwait()
        }.exceptionOrNull()
        assertEquals(409, (again as HttpException).code())
    }

    @Test
    fun passwordResetIsAskedForAKnownEmailOnly() {
        api.passwordChangeRx("lena@demo.test").blockingAwait()

        // The server keeps each accepted reset email, and an unknown email gets 404.
        assertEquals(listOf("lena@demo.test"), server.passwordResets)
        val unknown = runCatching { api.passwordChangeRx("nobody@demo.test").blockingAwait() }.exceptionOrNull()
        assertEquals(404, (unknown as HttpException).code())
    }

    @Test
    fun logoutRevokesTheTokenOnTheBackend() {
        val token = login("lena@demo.test", "demo").blockingFirst().accessToken.accessToken

        // Revoking succeeds, and afterwards the same bearer token gets 401 from getAccount.
        assertTrue(GarlaVelOAuthRequest(api).revokeToken(token).blockingFirst().isSuccessful)
        val after = runCatching { api.getAccount("Bearer $token").blockingFirst() }.exceptionOrNull()
        assertEquals(401, (after as HttpException).code())
    }

    @Test
    fun wrongPasswordIsRefusedAndStoresNothing() {
        val error = runCatching { login("lena@demo.test", "wrong").blockingFirst() }.exceptionOrNull()

        // The error body is parsed into the REST error shape and turned into a LoginError. The
        // test expects the code invalid_grant, some message, and no stored token.
        val body = Gson().fromJson((error as HttpException).response()!!.errorBody()!!.string(), FunCorpRestError::class.java)
        val loginError = LoginError.fromRestError(body.error, body.errorDescription)
        assertEquals("invalid_grant", loginError.errorCode)
        assertNotNull(loginError.message)
        assertNull(AccessTokenStore.load(context))
    }
}
