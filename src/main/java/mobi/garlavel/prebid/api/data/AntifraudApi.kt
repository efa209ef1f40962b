package mobi.garlavel.prebid.api.data

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The antifraud calls the main REST interface inherits. */
interface AntifraudApi {

    /**
     * The verdict for the Base64-encoded device id; an error answer keeps its body in errorBody, which the
     * caller reads as an [AntifraudStatusResponse] too.
     */
    @GET("app/antifraud/status")
    suspend fun getAntifraudStatus(@Query("device_id") encodedDeviceId: String?): Response<AntifraudStatusResponse>
}
