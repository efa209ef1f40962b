package co.`milavia`.bricks.nets.rest

import backend.BackendServer
import com.google.gson.Gson
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.domain.BackendDomains
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RestAgentTest {
    private val server = BackendServer().start().pointAppAtIt()
    private val agent = RestAgent(Gson(), 1, FunCorpRestError::class.java)

    @After
    fun tearDown() = server.stop()

    @Test
    fun errorAnswerOfTheBackendBecomesTheAppsErrorType() {
        val request = Request.Builder().url(BackendDomains().apiEndpoint() + "users/no-such-user").build()
        OkHttpClient().newCall(request).execute().use { response ->
            assertEquals(404, response.code)
            val error = agent.parseError(response.body)!!
            assertEquals("not_found", error.error)
            assertEquals("no user no-such-user", error.errorDescription)
        }
    }

    @Test
    fun emptyOrForeignBodyGivesNoError() {
        assertNull(agent.parseError(null))
        assertNull(agent.parseError(okhttp3.ResponseBody.create(null, "<html>")))
    }
}
