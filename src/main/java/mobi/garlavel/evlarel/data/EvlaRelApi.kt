package mobi.garlavel.evlarel.data

import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.network.RestResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The EvlaRel part of the backend API: the channel feeds the menu offers. */
interface EvlaRelApi {

    /** At most [limit] channel feeds, the most popular first. */
    @GET("feeds/channels")
    suspend fun getEvlaRel(@Query("limit") limit: Long): RestResponse<List<ZenmeLin>, Unit>
}
