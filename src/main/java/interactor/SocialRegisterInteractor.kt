package interactor

import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.validation.FieldAvailability
import io.reactivex.rxjava3.core.Observable

/**
 * The social sign-up form's jobs: the server's checks of the email and nick typed in, and the
 * sign-up itself with the social network's token once the user has made the mailing choice.
 */
interface SocialRegisterInteractor {
    fun checkEmail(validationRequest: (String) -> Observable<FieldAvailability>, email: String): Observable<Any>

    fun checkNick(validationRequest: (String) -> Observable<FieldAvailability>, nick: String): Observable<Any>

    fun authorizeMailing(authInfo: AuthInfo, isMailingAccepted: Boolean): Observable<AuthInfo>
}
