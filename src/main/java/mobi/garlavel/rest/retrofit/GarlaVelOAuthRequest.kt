package mobi.garlavel.rest.retrofit

import android.content.Context
import auth3.RegistrationType
import authlogin.RequestProvider
import co.`milavia`.auth.rest.OAuthApi
import co.`milavia`.auth.rest.content.AccessToken
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The token request of every login (and the revoke of a logout): the email login sends the password
 * grant, a social login its provider's token. The app's client credentials come from SecretKeeper, which gives none
 * here, so the client fields stay empty.
 */
class GarlaVelOAuthRequest(private val api: OAuthApi) {

    fun getTokenRx(context: Context, type: RegistrationType, request: RequestProvider): Observable<AccessToken> =
        if (type == RegistrationType.EMAIL) {
            api.getTokenRx(GRANT_PASSWORD, null, null, null, request.email, request.password)
        } else {
            api.getTokenRx(type.name.lowercase(), null, request.token, request.secret, null, null)
        }

    fun revokeToken(token: String?): Observable<Response<ResponseBody>> = api.revokeToken(token)

    companion object {
        const val GRANT_PASSWORD = "password"
    }
}
