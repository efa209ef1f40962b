package mobi.garlavel.rest.retrofit

import backend.BackendSession
import co.`milavia`.bricks.nets.rest.RestAgent
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import mobi.garlavel.rest.content.BlockedUsersIds
import mobi.garlavel.rest.content.FunCorpRestError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The calls GarlaVelRestRequestRx makes for blocks and own content, against the backend stand-in.
 * Retrofit.FunRestInterface waits out of the build, so its methods are declared here as they
 * stand there.
 */
class RequestRxBackendTest {
    interface Calls {
        @PUT("users/my/blocked/{id}")
        fun putUserBlockRx(@Path("id") id: String, @Query("type") type: String): Observable<RestResponse<Void>>

        @DELETE("users/my/blocked/{id}")
        fun deleteUserBlockRx(@Path("id") id: String): Observable<RestResponse<Void>>

        @GET("users/{id}/blocked/data")
        fun getBlockedUsersIdsRx(@Path("id") userId: String): Single<RestResponse<BlockedUsersIds>>

        @DELETE("content/{id}")
        fun deleteContentRx(@Path("id") id: String): Observable<RestResponse<Void>>
    }

    private val backend = BackendSession()
    private val api = backend.api(Calls::class.java)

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
        val parsed = RestAgent(Gson(), 1, FunCorpRestError::class.java).parseError(error.response()!!.errorBody())

        assertEquals(403, error.code())
        assertEquals("forbidden", parsed!!.error)
    }
}
