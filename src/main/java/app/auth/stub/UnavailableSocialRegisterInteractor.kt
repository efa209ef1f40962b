/*
 * Gives a social sign-up that refuses every step: the email and nick checks and the mailing
 * authorization each return an observable that only signals UnsupportedOperationException.
 */
package app.auth.stub

import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.validation.FieldAvailability
import interactor.SocialRegisterInteractor
import io.reactivex.rxjava3.core.Observable

/** What a flavor without a sign-up for a network gets: every step fails, nothing is sent. */
class UnavailableSocialRegisterInteractor : SocialRegisterInteractor {
    /**
     * The validation request is never called, so no check reaches the server, and a subscriber
     * gets the error at once.
     */
    override fun checkEmail(validationRequest: (String) -> Observable<FieldAvailability>, email: String): Observable<Any> =
        Observable.error(UnsupportedOperationException("No social sign-up in this project"))

    override fun checkNick(validationRequest: (String) -> Observable<FieldAvailability>, nick: String): Observable<Any> =
        Observable.error(UnsupportedOperationException("No social sign-up in this project"))

    override fun authorizeMailing(authInfo: AuthInfo, isMailingAccepted: Boolean): Observable<AuthInfo> =
        Observable.error(UnsupportedOperationException("No social sign-up in this project"))
}
