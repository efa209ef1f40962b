/*
 * Declares two Retrofit suspend endpoints for boosts. One reads a user's boost count, and the
 * other posts a boost request body for a piece of content. Each result is wrapped in RestResponse.
 */
package co.telralio.boost.activation.impl.boostcount.api

import lansara.LansaRaBodyRequest
import lansara.BoostCountResponse
import mobi.garlavel.network.RestResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface LansaRaApi {

    @GET("users/{uid}/boost_count")
    suspend fun getBoostCount(
        @Path("uid") uid: String
    ): RestResponse<BoostCountResponse, Unit>

    @POST("content/{cid}/boost")
    suspend fun activateBoost(
        @Path("cid") cid: String,
        @Body lansaRaBodyRequest: LansaRaBodyRequest
    ): RestResponse<Void?, Unit>
}
