/*
 * Registers a user by chaining a session clear, remote nick and email availability checks, and the
 * email registration request. The check methods pass the injected request functions to the
 * validator and subscribe on the io scheduler. register reuses these same checks, so an error from
 * either one ends the chain before the registration request is subscribed.
 */
package app.auth.register2

import app.validation2.FieldValidator
import auth.AuthSessionManager
import auth3.RegistrationType
import auth5.AuthSessionLoader
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.validation.FieldAvailability
import interactor.RegisterCredentials
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import io.reactivex.rxjava3.core.Observable

class RegisterInteractorImpl(
        private val authSessionManager: AuthSessionManager,
        private val remoteSocialValueValidator: FieldValidator,
        private val nickValidationRequest: (String) -> Observable<FieldAvailability>,
        private val emailValidationRequest: (String) -> Observable<FieldAvailability>
) : RegisterInteractor {

    override fun checkEmail(email: String): Observable<Any> {
        // subscribeOn makes the validation subscribe on the io scheduler instead of the caller's
        // thread.
        return remoteSocialValueValidator.validate(emailValidationRequest, email)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
    }

    override fun checkNick(nick: String): Observable<Any> {
        return remoteSocialValueValidator.validate(nickValidationRequest, nick)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
    }

    override fun register(authInfo: AuthInfo, isMailingAccepted: Boolean): Observable<AuthInfo> {
        // The request observable is created here but only subscribed inside the last flatMap,
        // after both checks have emitted. map replaces the server response with the caller's
        // authInfo, so subscribers get back the credentials that were submitted.
        val registerRequest = GarlaVelRestRequestRx.Users.register(RegistrationType.EMAIL, RegisterCredentials(
                authInfo.nick, authInfo.email, isMailingAccepted = isMailingAccepted, password = authInfo.password))
                .map { authInfo }

        // Clears the session and re-checks nick and email before the actual registration request.
        return AuthSessionLoader.clearSessionOn(authSessionManager, io.reactivex.rxjava3.schedulers.Schedulers.io())
                .flatMap { checkNick(authInfo.nick) }
                .flatMap { checkEmail(authInfo.email) }
                .flatMap { registerRequest }
    }
}
