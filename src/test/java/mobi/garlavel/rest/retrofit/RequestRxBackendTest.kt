/*
 * Signs in to a BackendSession and calls the Rx endpoints of Retrofit.FunRestInterface against it.
 * One test blocks user u2 and reads the blocked ids before and after unblocking. The other deletes
 * content c2, which belongs to another user, and parses the 403 body with RestAgent into
 * FunCorpRestError.
 */
package mobi.garlavel.rest.retrofit

import backend.BackendSession
import co.`milavia`.bricks.nets.rest.RestAgent
import com.google.gson.Gson
import mobi.garlavel.rest.content.FunCorpRestError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException

/** The calls GarlaVelRestRequestRx makes for blocks and own content, through the app's Retrofit.FunRestInterface, against the backend stand-in. */
class RequestRxBackendTest {
    private val backend = BackendSession()
    private val api = backend.api(Retrofit.FunRestInterface::class.java)

    @After
    fun tearDown() = backend.stop()

    private fun signInAsLena() = backend.signIn()

    @Test
    fun blockedUserIsListedUntilUnblocked() {
        signInAsLena()

        api.putUserBlockRx("u2", "user").blockingFirst()
        assertEquals(listOf("u2"), api.getBlockedUsersIdsRx("u1").blockingGet().data.ids)

        api.deleteUserBlockRx("u2").blockingFirst()
        assertEquals(emptyList<String>(), api.getBlockedUsersIdsRx("u1").blockingGet().data.ids)
    }

    @Test
    fun deletingSomeoneElsesContentIsRefusedWithTheAppsErrorType() {
        signInAsLena()

        val error = runCatching { api.deleteContentRx("c2").blockingFirst() }.exceptionOrNull() as HttpException
        // The error body is parsed with the app's RestAgent into FunCorpRestError, the class
        // passed as its third argument.
        val parsed = RestAgent(Gson(), 1, FunCorpRestError::class.java).parseError(error.response()!!.errorBody())

        assertEquals(403, error.code())
        assertEquals("forbidden", parsed!!.error)
    }
}
