/*
 * Sends a call through a Retrofit built on the app's GsonConverterFactory against a MockWebServer,
 * then reads the recorded request. The first test checks the request's content type, its UTF-8
 * JSON body and the parsed answer. The second checks that a response with a second JSON value
 * after the first one fails with JsonIOException.
 */
package data.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/** Retrofit bodies through the app's Gson converters: JSON out in UTF-8, JSON in, and no content after the value. */
class GsonConverterFactoryTest {
    data class Note(val id: String, val text: String)

    interface NotesApi {
        @POST("notes")
        fun save(@Body note: Note): Call<Note>
    }

    /**
     * Each test instance gets its own server, and stop shuts it down after every test.
     */
    private val server = MockWebServer().apply { start() }

    private fun api(gson: Gson) = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(NotesApi::class.java)

    @After
    fun stop() = server.shutdown()

    @Test
    fun writesTheRequestAsJsonAndReadsTheAnswer() {
        server.enqueue(MockResponse().setBody("""{"id":"n2","text":"saved é"}"""))

        val answer = api(Gson()).save(Note("n1", "draft é")).execute().body()

        val request = server.takeRequest()
        assertEquals("application/json; charset=UTF-8", request.getHeader("Content-Type"))
        assertEquals("""{"id":"n1","text":"draft é"}""", request.body.readUtf8())
        assertEquals(Note("n2", "saved é"), answer)
    }

    @Test
    fun aSecondValueAfterTheAnswerFailsTheCallEvenForALenientGson() {
        server.enqueue(MockResponse().setBody("""{"id":"n2","text":"saved"} {"id":"n3"}"""))

        // A lenient Gson accepts many loose forms, yet the converter still rejects content after
        // the first value.
        val failure = runCatching { api(GsonBuilder().setLenient().create()).save(Note("n1", "draft")).execute() }
            .exceptionOrNull()

        assertTrue(failure is JsonIOException)
    }
}
