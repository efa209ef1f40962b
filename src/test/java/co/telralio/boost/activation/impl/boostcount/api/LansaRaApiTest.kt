package co.telralio.boost.activation.impl.boostcount.api

import backend.BackendServer
import co.`milavia`.bricks.nets.rest.RequestAdapter
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import mobi.garlavel.rest.domain.BackendDomains
import network.OkHttpClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.converter.gson.GsonConverterFactory

class LansaRaApiTest {
    private val server = BackendServer().start().pointAppAtIt()
    private val api = RequestAdapter.Builder()
        .setConverterFactory(GsonConverterFactory.create(Gson()))
        .setRequestExecutor(OkHttpClientFactory().createDefaultClient())
        .setEndpoint(BackendDomains().apiEndpoint())
        .build()
        .create(LansaRaApi::class.java)

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun boostCountIsTheStoredOne() = runBlocking {
        assertEquals(3, api.getBoostCount("u1").data!!.count)
    }
}
