/*
 * Feeds mapError three kinds of failure: an error answer from a local BackendServer, an HTTP 502
 * whose body is not JSON, and a connection failure after the server stops. The expected results
 * are FunException.Other carrying the server's description, a plain Other, and NoInternet.
 */
package app.error

import backend.BackendServer
import co.`milavia`.bricks.nets.rest.RequestAdapter
import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import lansara.LansaRaBodyRequest
import mobi.garlavel.rest.domain.BackendDomains
import network.OkHttpClientFactory
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory

class ErrorMapperTest {
    /**
     * The server is started and pointed to before any test runs. tearDown stops it and clears
     * BackendDomains.PROPERTY, so the redirection does not reach later tests.
     */
    private val server = BackendServer().start().pointAppAtIt()

    /**
     * api() is built fresh on each call, so apiEndpoint is read while the server is running.
     */
    private fun api() = RequestAdapter.Builder()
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
    fun serverErrorAnswerBecomesItsDescription() = runBlocking {
        val error = runCatching { api().activateBoost("c1", LansaRaBodyRequest(1)) }.exceptionOrNull()!!

        assertEquals(FunException.Other("authorization required"), mapError(error))
    }

    @Test
    fun malformedErrorBodyBecomesPlainOther() {
        // The body starts like HTML, so no description can be read from it and the mapper gives
        // the empty Other.
        val error = HttpException(Response.error<Any>(502, "<html>bad gateway".toResponseBody()))

        assertEquals(FunException.Other(), mapError(error))
    }

    @Test
    fun unreachableBackendIsNoInternet() = runBlocking {
        // The API is built while the server runs and called only after it stops, so the failure is
        // a failed connection.
        val api = api()
        server.stop()
        val error = runCatching { api.getBoostCount("u1") }.exceptionOrNull()!!

        assertEquals(FunException.NoInternet(), mapError(error))
    }
}
