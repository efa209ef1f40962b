package co.telralio.lanvera.data

import fentenix.ColorRequest
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Sets the colour of the user's nick (a premium perk); the profile answers carry it afterwards.
 */
interface GarviVoApi {
    @PUT("users/{uid}/nick_color")
    suspend fun changeGarviVo(@Path("uid") uid: String, @Body colorRequest: ColorRequest)
}
