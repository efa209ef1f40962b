/*
 * Declares Retrofit suspend endpoints that list the badges available to a user, set the user's
 * badge and delete it. The user id in every path comes from the uid argument.
 */
package co.telralio.telmevia.data

import api.model.Badge3 as Badge
import api.model.BadgeList
import retrofit2.http.PUT
import mobi.garlavel.network.RestResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface BadgeApi {

    @GET("users/{uid}/badge/available")
    suspend fun getBadges(@Path("uid") uid: String): RestResponse<BadgeList, Unit>

    @PUT("users/{uid}/badge")
    suspend fun setBadge(@Path("uid") uid: String, @Body badge: Badge)

    @DELETE("users/{uid}/badge")
    suspend fun deleteBadge(@Path("uid") uid: String)

}
