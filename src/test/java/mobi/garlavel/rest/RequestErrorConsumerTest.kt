/*
 * Feeds RequestErrorConsumer the errors of real calls against a local BackendServer and checks
 * which of its three consumers gets each. A server error body goes to the REST consumer, a body
 * that is not JSON goes to the general consumer, and a failed connection becomes a NETWORK
 * NetError.
 */
package mobi.garlavel.rest

import android.app.Application
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import co.`milavia`.bricks.nets.NetError
import co.`milavia`.bricks.nets.rest.RequestAdapter
import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import lansara.LansaRaBodyRequest
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.domain.BackendDomains
import network.OkHttpClientFactory
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestErrorConsumerTest {
    /**
     * Starts the server and points the app at it through the system property that tearDown clears.
     */
    private val server = BackendServer().start().pointAppAtIt()
    /**
     * Fields initialise in declaration order, so the endpoint read here is already the started
     * server's.
     */
    private val api = RequestAdapter.Builder()
        .setConverterFactory(GsonConverterFactory.create(Gson()))
        .setRequestExecutor(OkHttpClientFactory().createDefaultClient())
        .setEndpoint(BackendDomains().apiEndpoint())
        .build()
        .create(LansaRaApi::class.java)

    private var restError: FunCorpRestError? = null
    private var netError: NetError? = null
    private var general: Throwable? = null
    /**
     * Each consumer stores what it receives in its own field, so a test can tell which path an
     * error took.
     */
    private val consumer = RequestErrorConsumer(RuntimeEnvironment.getApplication(), Gson()).apply {
        restErrorConsumer = io.reactivex.rxjava3.functions.Consumer { restError = it }
        netErrorConsumer = io.reactivex.rxjava3.functions.Consumer { netError = it }
        generalErrorConsumer = io.reactivex.rxjava3.functions.Consumer { general = it }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun serverErrorAnswerReachesTheRestErrorConsumer() = runBlocking {
        // runCatching keeps the exception the call throws; the non-null assertion requires the
        // call to fail. The server answers this call with status 401 and error invalid_grant.
        consumer.accept(runCatching { api.activateBoost("c1", LansaRaBodyRequest(1)) }.exceptionOrNull()!!)

        assertEquals(401, restError!!.status)
        assertEquals("invalid_grant", restError!!.error)
        assertNull(general)
    }

    @Test
    fun malformedErrorBodyFallsToTheGeneralConsumer() {
        // An HTML body cannot be parsed as a REST error, so the consumer passes the same exception
        // instance to the general consumer.
        val error = HttpException(Response.error<Any>(500, "<html>oops".toResponseBody()))

        consumer.accept(error)

        assertNull(restError)
        assertSame(error, general)
    }

    @Test
    fun unreachableBackendIsANetError() = runBlocking {
        // Stopping the server first makes the connection fail instead of returning an HTTP answer.
        server.stop()
        val error = runCatching { api.getBoostCount("u1") }.exceptionOrNull()!!

        consumer.accept(error)

        // The NetError wraps the original throwable as its cause.
        assertSame(error, netError!!.cause)
        assertEquals(NetError.Type.NETWORK, netError!!.type)
    }
}
