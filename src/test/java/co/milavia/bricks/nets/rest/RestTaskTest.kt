/*
 * Runs RestTask with a Retrofit call from a BackendSession, a RestAgent parser and a Recorder
 * callback, then idles the main looper until the callback hears finish. Screen records each
 * running flag that RestTask sets under its tag, and Recorder lists the callbacks it hears in
 * order. Each test can therefore compare whole sequences: a plain answer, an error answer parsed
 * into FunCorpRestError, and a call cancelled by a newer task with the same tag.
 */
package co.`milavia`.bricks.nets.rest

import android.os.Looper
import backend.BackendSession
import co.`milavia`.bricks.nets.NetError
import co.`milavia`.bricks.tasks.TaskTarget
import com.google.gson.Gson
import com.google.gson.JsonObject
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.retrofit.RestResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * A screen's tagged REST task against the backend stand-in: what its callback hears, on the main
 * thread, for an answer, an error answer and a call that a newer one of the same tag replaced.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RestTaskTest {
    /**
     * The Retrofit interface for the backend's content endpoint, with the id filling the path
     * segment.
     */
    interface Calls {
        @GET("content/{id}")
        fun getContent(@Path("id") id: String): Call<RestResponse<JsonObject>>
    }

    /**
     * Keeps every setTaskRunning call as "tag=running", in order. isTaskRunning is not overridden
     * here, so the tests read TaskTarget's own version of it.
     */
    private class Screen : TaskTarget {
        val marks = ArrayList<String>()

        override fun setTaskRunning(tag: String, running: Boolean) {
            marks += "$tag=$running"
        }
    }

    private class Recorder : RestCallback<RestResponse<JsonObject>, FunCorpRestError, Screen> {
        val events = ArrayList<String>()
        var body: RestResponse<JsonObject>? = null
        var error: FunCorpRestError? = null

        override fun onStart(target: Screen) { events += "start" }
        override fun onProgress(target: Screen, current: Int) { events += "progress" }
        override fun onSuccessResponse(target: Screen, statusCode: Int, response: RestResponse<JsonObject>) {
            events += "success $statusCode"; body = response
        }
        override fun onErrorResponse(target: Screen, statusCode: Int, restError: FunCorpRestError?) {
            events += "error $statusCode"; error = restError
        }
        override fun onNetError(target: Screen, error: NetError) { events += "net" }
        override fun onError(target: Screen) { events += "failed" }
        override fun onCancel(target: Screen) { events += "cancel" }
        override fun onFinish(target: Screen) { events += "finish" }
    }

    private val backend = BackendSession()
    private val api = backend.api(Calls::class.java)
    /**
     * Parses answers with Gson, and error bodies into FunCorpRestError.
     */
    private val parser = RestAgent(Gson(), 1, FunCorpRestError::class.java)

    @After
    fun tearDown() = backend.stop()

    /**
     * Waits up to 5000 ms for "finish", idling the main looper every 20 ms so callbacks posted
     * there run. On timeout it simply returns, and the assertions that follow fail.
     */
    private fun awaitReports(recorder: Recorder) {
        val until = System.currentTimeMillis() + 5000
        while ("finish" !in recorder.events && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aContentCallReportsItsAnswerToTheScreenThatAsked() {
        val screen = Screen()
        val recorder = Recorder()

        RestTask(screen, "TASK_REQUEST_FEED", api.getContent("c1"), parser, recorder).execute()
        // The tag is already marked running when execute returns.
        assertTrue(screen.isTaskRunning("TASK_REQUEST_FEED"))
        awaitReports(recorder)

        assertEquals(listOf("start", "success 200", "finish"), recorder.events)
        assertEquals("c1", recorder.body!!.data.get("id").asString)
        assertFalse(screen.isTaskRunning("TASK_REQUEST_FEED"))
    }

    @Test
    fun anUnknownIdIsReportedAsTheAppsErrorType() {
        val recorder = Recorder()

        RestTask(Screen(), "TASK_REQUEST_FEED", api.getContent("nope"), parser, recorder).execute()
        awaitReports(recorder)

        // A 404 answer reports onErrorResponse and then onError before finish, with the body
        // parsed into the app's error type.
        assertEquals(listOf("start", "error 404", "failed", "finish"), recorder.events)
        assertEquals("not_found", recorder.error!!.error)
    }

    @Test
    fun aNewerCallOfTheSameTagReplacesTheOneInFlight() {
        val screen = Screen()
        val first = Recorder()
        val second = Recorder()

        RestTask(screen, "rest.smileUnsmileComment", api.getContent("c1"), parser, first).execute()
        RestTask(screen, "rest.smileUnsmileComment", api.getContent("c2"), parser, second).execute()
        awaitReports(second)

        // The first task hears cancel instead of an answer, and it still gets finish.
        assertEquals(listOf("start", "cancel", "finish"), first.events)
        assertEquals("c2", second.body!!.data.get("id").asString)
        // The replaced task does not clear the tag that its successor holds.
        val tag = "rest.smileUnsmileComment"
        // Each execute marks the tag true, and only the second task's end marks it false.
        assertEquals(listOf("$tag=true", "$tag=true", "$tag=false"), screen.marks)
    }
}
