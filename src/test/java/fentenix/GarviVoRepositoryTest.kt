/*
 * Runs GarviVoRepository end to end against a local BackendServer, through a GarviVoApi built by
 * RequestAdapter on an OkHttp client. Each test first gets an AccessToken from the server's
 * password token endpoint and puts it in the in-memory AuthSession, whose Authenticator header
 * provider then signs the repository's calls. The result is read back in one of two ways: from the
 * profile endpoint, or as the HttpException of a refused call. tearDown stops the server and
 * clears BackendDomains.PROPERTY so that no endpoint carries over between tests.
 */
package fentenix

import android.app.Application
import app.auth.strings.SecretKeeper
import auth.AuthSession
import backend.BackendServer
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.bricks.nets.rest.RequestAdapter
import co.telralio.lanvera.data.GarviVoApi
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.domain.BackendDomains
import mobi.garlavel.rest.retrofit.AuthHeaderProvider
import mobi.garlavel.rest.retrofit.Authenticator
import network.OkHttpClientFactory
import okhttp3.FormBody
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GarviVoRepositoryTest {
    /**
     * Field initialisers run top to bottom, so the server is started and pointed before the
     * repository and helpers below read BackendDomains().apiEndpoint().
     */
    private val server = BackendServer().start().pointAppAtIt()
    private val client = OkHttpClientFactory().createDefaultClient()
    /**
     * Both persistence hooks are empty, so the session lives only in this test instance's memory.
     */
    private val session = object : AuthSession(RuntimeEnvironment.getApplication()) {
        override fun loadSession() {}
        override fun saveSession() {}
    }
    private val repository = GarviVoRepository(
        RequestAdapter.Builder()
            .setConverterFactory(GsonConverterFactory.create(Gson()))
            .setRequestExecutor(client)
            .setEndpoint(BackendDomains().apiEndpoint())
            .addHeaderProvider(AuthHeaderProvider(Authenticator("install-1", session, SecretKeeper())))
            .build()
            .create(GarviVoApi::class.java)
    )

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun savedColourShowsInTheProfile() = runBlocking {
        session.updateAuth(signIn("lena"), 0)

        // 0xFF1E88E5 is a Long above Int.MAX_VALUE, so toInt() keeps the low 32 bits as a negative
        // ARGB int; the profile is expected to hold the lowercase RGB part, "1e88e5", without the
        // FF alpha.
        repository.saveUserColor("u1", 0xFF1E88E5.toInt())

        assertEquals("1e88e5", profile("u1").getGarviVo())
    }

    @Test
    fun anotherUsersColourIsForbidden() = runBlocking {
        session.updateAuth(signIn("mark"), 0)

        // If the save succeeds, exceptionOrNull() is null and the cast to HttpException throws, so
        // the test fails instead of passing silently.
        val error = runCatching { repository.saveUserColor("u1", 0xFF000000.toInt()) }.exceptionOrNull() as HttpException

        assertEquals(403, error.code())
    }

    private fun signIn(nick: String): AccessToken {
        val form = FormBody.Builder().add("grant_type", "password").add("username", nick).add("password", "demo").build()
        val request = Request.Builder().url(BackendDomains().apiEndpoint() + "oauth2/token").post(form).build()
        // use closes the response after parsing; body!! treats a token answer without a body as a
        // test failure.
        return client.newCall(request).execute().use { Gson().fromJson(it.body!!.charStream(), AccessToken::class.java) }
    }

    private fun profile(uid: String): User {
        val answer = client.newCall(Request.Builder().url(BackendDomains().apiEndpoint() + "users/$uid").build()).execute()
        // The profile answer is an envelope whose "data" member holds the User; only that member
        // is handed to Gson.
        return Gson().fromJson(JsonParser.parseString(answer.body!!.string()).asJsonObject.get("data"), User::class.java)
    }
}
