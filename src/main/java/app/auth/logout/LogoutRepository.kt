/*
 * Revokes the signed-in session's token on the server and reduces the outcome to an empty value or
 * a LogoutError. logout reads the session, sends the revoke request and runs each response through
 * checkResponse. Any stream failure, whether thrown there or raised by the request, goes through
 * mapLogoutError, which converts it, logs it and emits it again.
 */
package app.auth.logout

import android.content.Context
import app.logging.Logger
import auth.AuthSessionManager
import co.`milavia`.auth.entities.LogoutError
import co.briroto.x.R
import rx.RxUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import mobi.garlavel.rest.retrofit.GarlaVelOAuthRequest
import io.reactivex.rxjava3.core.Observable

public class LogoutRepository(
    private val context: Context,
    private val gson: Gson,
    private val authSessionManager: AuthSessionManager,
    private val garlaVelOAuthRequest: GarlaVelOAuthRequest,
) {
    /**
     * Throws LogoutError when the response is not successful, unless the error is invalid_token.
     */
    private fun checkResponse(response: Response<*>) {
        if (!response.isSuccessful) {
            val body = response.errorBody()
            if (body == null) {
                val message = context.getString(co.briroto.x.R.string.error_api_response_corrupted)
                throw LogoutError("", message)
            }
            // body.string() consumes the error body, so it can be read only once. A body that is
            // not valid JSON makes Gson throw here, and that exception also reaches
            // mapLogoutError.
            val errorModel = gson.fromJson(body.string(), ErrorResponse::class.java)
            // An already invalid token is not reported as a logout failure.
            if (errorModel.error != "invalid_token") {
                val errorName = errorModel.error ?: ""
                // For example, {"error":"server_error"} with no description becomes
                // LogoutError("server_error", general connection message). A missing error key
                // also throws, with an empty name.
                val message = errorModel.errorDescription ?: context.getString(R.string.error_connection_general)
                throw LogoutError(
                    errorName,
                    message,
                )
            }
        }
    }

    /**
     * Logs the converted error before handing it on as the stream's error.
     */
    private fun mapLogoutError(it: Throwable): Observable<Any> {
        val error = LogoutError.fromThrowable(it) { getConnectionErrorMessage() }
        Logger.logError(error)
        return Observable.error(error)
    }

    private fun getConnectionErrorMessage(): String = context.getString(co.briroto.x.R.string.error_connection_general)

    /**
     * Without a login session no request is sent and the empty value is emitted.
     */
    public fun logout(): Observable<Any> {
        return when {
            authSessionManager.isLoggedIn() -> {
                val garlaVelAuthSession = authSessionManager.requireSession()
                garlaVelOAuthRequest.revokeToken(garlaVelAuthSession.token)
                    .map<Any> {
                        // Because checkResponse throws inside map, a failed revoke becomes a
                        // stream error, while an invalid_token reply counts as a successful
                        // logout.
                        checkResponse(it)
                        RxUtils.emptyValue()
                    }
                    .onErrorResumeNext { mapLogoutError(it) }
            }

            else -> Observable.just(RxUtils.emptyValue())
        }
    }

    /**
     * The setters are private, so only Gson fills these fields, and a key that is absent from the
     * JSON leaves its field null.
     */
    public class ErrorResponse {
        @SerializedName("error")
        public var error: String? = null
            private set

        @SerializedName("error_description")
        public var errorDescription: String? = null
            private set
    }
}
