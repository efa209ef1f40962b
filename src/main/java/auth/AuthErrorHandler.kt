/*
 * Turns failures of an Rx auth request into either a recovered session or a rethrown error.
 * createErrorHandler builds a Function that Rx error-resume operators can take, and every
 * throwable it gets passes to handleAuthError.
 */
package auth

import authsession.AuthSessionData
import auth3.RegistrationType
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser
import mobi.garlavel.rest.RequestErrorConsumer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class AuthErrorHandler(
    private val requestErrorConsumer: RequestErrorConsumer
) {

    fun createErrorHandler(authSystem: RegistrationType, user: AuthUser): Function<Throwable, Observable<AuthSessionData>> {
        return Function { throwable -> handleAuthError(authSystem, user, throwable) }
    }

    private fun handleAuthError(
        authSystem: RegistrationType,
        user: AuthUser,
        throwable: Throwable
    ): Observable<AuthSessionData> {
        // When the consumer cannot convert the throwable, it returns null and the original
        // throwable is re-emitted unchanged.
        val restError = requestErrorConsumer.tryConvertToRestError(throwable)
        return if (restError != null) {
            // An invalid grant yields session data with an empty access token
            if ("invalid_grant" == restError.funCorpRestError.error) {
                Observable.just(
                    AuthSessionData(authSystem, AccessToken(), user, true)
                )
            } else {
                // Any other REST error is re-emitted in its converted form, not as the raw
                // throwable.
                Observable.error(restError)
            }
        } else {
            Observable.error(throwable)
        }
    }
}
