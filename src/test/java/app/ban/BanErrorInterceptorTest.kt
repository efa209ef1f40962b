/*
 * Makes real HTTP calls against a local backend server through the app's OkHttp client, where
 * BanErrorInterceptor sits inside ServerErrorBlockerInterceptor. It checks both what reaches the
 * caller and what is published on BanStore.banSubject. tokenOf signs a nick in by password grant
 * with a plain client. comment then posts with that bearer token through the intercepted client.
 * Each test subscribes to banSubject before calling, so a ban published during the call is
 * recorded.
 */
package app.ban

import android.app.Application
import app.bans.BanType
import app.bantext.BanTextFormatter
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import mobi.garlavel.rest.domain.BackendDomains
import mobi.garlavel.rest.logging.ServerErrorBlockerInterceptor
import network.OkHttpClientFactory
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BanErrorInterceptorTest {
    /**
     * Started in a field initializer, so every test instance gets its own server, which tearDown
     * stops.
     */
    private val server = BackendServer().start().pointAppAtIt()
    private val gson = Gson()
    private val banStore = BanStore()
    private val client = OkHttpClientFactory(
        listOf(ServerErrorBlockerInterceptor(setOf(BanErrorInterceptor(BanInfoExtractor { gson }, banStore)), dagger.Lazy { gson }))
    ).createDefaultClient()

    @After
    fun tearDown() {
        server.stop()
        // Clearing BackendDomains.PROPERTY keeps this server's endpoint from reaching later tests.
        System.clearProperty(BackendDomains.PROPERTY)
    }

    private fun tokenOf(nick: String): String {
        val form = FormBody.Builder().add("grant_type", "password").add("username", nick).add("password", "demo").build()
        // A separate OkHttpClient keeps the token request out of the ban interceptors.
        val answer = OkHttpClient().newCall(Request.Builder().url(BackendDomains().apiEndpoint() + "oauth2/token").post(form).build()).execute()
        return JsonParser.parseString(answer.body!!.string()).asJsonObject.get("access_token").asString
    }

    private fun comment(nick: String) = client.newCall(
        Request.Builder().url(BackendDomains().apiEndpoint() + "content/c1/comments")
            .header("Authorization", "Bearer ${tokenOf(nick)}")
            .post(FormBody.Builder().add("text", "hello").build()).build()
    ).execute()

    @Test
    fun bannedCommentIsRefusedAndItsBanPublished() {
        val bans = banStore.banSubject.test()

        val response = comment("zoe")

        // The refusal is swallowed: the caller gets an empty body, the popup shows the ban.
        assertEquals("{}", response.body!!.string())
        // single() fails if the refused call published no ban or more than one.
        val ban = bans.values().single()
        assertEquals("b1", ban.id)
        assertEquals(BanType.COMMENT, ban.type)
        assertTrue(ban.isActive && ban.isAppealable)
        // The comment popup text carries the ban's reason.
        val text = BanTextFormatter.formatBanText(RuntimeEnvironment.getApplication(), ban)
        assertEquals("Your comment was removed for: abuse", text)
    }

    @Test
    fun otherErrorsAndAllowedCallsPublishNoBan() {
        val bans = banStore.banSubject.test()

        // lena's comment goes through with 200 and publishes no ban.
        assertEquals(200, comment("lena").code)
        assertTrue(bans.values().isEmpty())
        // An error body whose data is a list rather than ban details makes extract return null,
        // even with the banned error code.
        assertNull(BanInfoExtractor { gson }.extract(gson.fromJson("{\"error\":\"forbidden_for_banned\",\"data\":[1]}", net.brimeza.AuthErrorHandler.ErrorResponse::class.java)))
    }

}
