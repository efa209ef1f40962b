package co.`milavia`.auth.rest

import co.`milavia`.auth.rest.content.AccessToken
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.RestResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The backend's account calls that sign-in, sign-up and password reset make (the same calls as
 * Retrofit.AuthInterface and FunRestInterface declare, which stay out of the build with the rest of
 * Retrofit.java).
 */
interface OAuthApi {

    @POST("oauth2/token")
    @FormUrlEncoded
    fun getTokenRx(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String?,
        @Field("client_token") clientToken: String?,
        @Field("client_token_secret") clientTokenSecret: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
    ): Observable<AccessToken>

    @POST("users")
    @FormUrlEncoded
    fun registerRx(
        @Field("reg_type") regType: String,
        @Field("nick") nick: String?,
        @Field("email") email: String?,
        @Field("client_id") clientId: String?,
        @Field("client_token") clientToken: String?,
        @Field("client_token_secret") clientTokenSecret: String?,
        @Field("password") password: String?,
        @Field("accepted_mailing") acceptedMailing: Int,
    ): Completable

    /** The signed-in account, asked with the token a login just got. */
    @GET("account")
    fun getAccount(@Header("Authorization") authorization: String): Observable<RestResponse<User>>

    @FormUrlEncoded
    @POST("account/password_change_request")
    fun passwordChangeRx(@Field("email") email: String): Completable

    /** Ends a token on the backend (logout); the raw response, so the caller can read a refusal. */
    @POST("oauth2/revoke")
    @FormUrlEncoded
    fun revokeToken(@Field("token") token: String?): Observable<Response<ResponseBody>>
}
