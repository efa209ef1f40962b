/*
 * Builds a BadgeApi client with the same adapter settings the app uses and points it at a local
 * BackendServer. It then checks both the parsed badge ids and the request the server recorded.
 */
package co.telralio.telmevia.data

import backend.BackendServer
import co.`milavia`.bricks.nets.rest.RequestAdapter
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import mobi.garlavel.rest.domain.BackendDomains
import mobi.garlavel.rest.retrofit.LanguageHeaderProvider
import network.OkHttpClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.converter.gson.GsonConverterFactory

class BadgeApiTest {
    private lateinit var server: BackendServer
    private lateinit var api: BadgeApi

    @Before
    fun setUp() {
        // The server is started and pointed at before the adapter is built, because the adapter
        // reads apiEndpoint() further down.
        server = BackendServer().start().pointAppAtIt()
        api = RequestAdapter.Builder()
            .setConverterFactory(GsonConverterFactory.create(Gson()))
            .setRequestExecutor(OkHttpClientFactory().createDefaultClient())
            .setEndpoint(BackendDomains().apiEndpoint())
            .setAcceptHeader("application/json")
            .addHeaderProvider(LanguageHeaderProvider())
            .build()
            .create(BadgeApi::class.java)
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the BackendDomains property this test relied on, so it does not carry over to
        // other tests in the same JVM.
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun availableBadgesComeFromTheBackendSettingWithTheAdapterHeaders() = runBlocking {
        val badges = api.getBadges("u1").data!!.badges

        assertEquals(listOf("b1", "b2"), badges.map { it.id })
        // last() is the badge request, because getBadges is the only call this test makes through
        // api.
        val seen = server.requests.last()
        assertEquals("/v4/users/u1/badge/available", seen.path)
        assertEquals("application/json", seen.headers["accept"])
        // Only the header's presence is checked, not its value.
        assertTrue(seen.headers.containsKey("accept-language"))
    }

}
