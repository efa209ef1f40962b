/*
 * Obtains a push token and registers it on the server using RxJava. obtainToken first checks Play
 * Services, then takes either the given token or the caller's observable. Each token is switched
 * into a PUT request. A successful response becomes the emitted token, while a failed one becomes
 * a NetError. Success and failure are reported to PushRegisterAnalytics along the way.
 */
package app.push2

import javax.inject.Inject
import android.content.Context
import co.`milavia`.bricks.nets.NetError
import retrofit2.Response
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.util.google.PlayServicesAvailabilityController
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class PushTokenRegistrar @Inject constructor(private val pushRegisterAnalytics: PushRegisterAnalytics) {

    private fun registerTokenFlow(tokenObservable: Observable<String>, fromFCM: Boolean): Observable<String> {
        // switchMap disposes of any in-flight registration when a newer token arrives, so only the
        // latest token's request can emit.
        return tokenObservable
            .switchMap { token -> registerWithServer(token, fromFCM) }
    }

    /**
     * subscribeOn moves the request onto the io scheduler. doOnNext receives the token string
     * emitted by emitRegistration, not an HTTP response.
     */
    private fun registerWithServer(token: String, fromFcm: Boolean) = putRegistrationId(token)
        .switchMap { response -> requestServerRegistration(response, token, fromFcm) }
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .doOnNext { response -> reportRegistrationSuccess(response, fromFcm) }
        .doOnError { th -> reportRegistrationError(th, token, fromFcm) }

    private fun requestServerRegistration(
        response: Response<Void>,
        token: String,
        fromFcm: Boolean
    ): Observable<String> {
        return Observable.create<String> { emitter -> emitRegistration(response, emitter, token, fromFcm) }
    }

    private fun emitRegistration(
        response: Response<Void>,
        emitter: ObservableEmitter<String>,
        token: String,
        fromFcm: Boolean
    ) {
        // On a non-successful response, the failure is reported here with the real HTTP code
        // before the stream errors with NetError.
        if (response.isSuccessful) {
            emitter.onNext(token)
            emitter.onComplete()
        } else {
            pushRegisterAnalytics.onServerUpdateFailed(token, response.code(), response.message(), fromFcm)
            emitter.onError(NetError())
        }
    }

    private fun reportRegistrationSuccess(token: String, fromFcm: Boolean) {
        pushRegisterAnalytics.onServerUpdateSucceeded(token, fromFcm)
    }

    private fun reportRegistrationError(th: Throwable, token: String, fromFcm: Boolean) {
        // NetError has already been reported in emitRegistration, so skipping it avoids a double
        // report. Other errors report code -1 and a fallback message when theirs is null.
        if (th !is NetError) {
            pushRegisterAnalytics.onServerUpdateFailed(token, -1, th.message
                ?: "Message is empty", fromFcm)
        }
    }

    private fun isPlayServicesAvailable(context: Context) =
        PlayServicesAvailabilityController.isAvailable(context)

    private fun putRegistrationId(registrationId: String): Observable<Response<Void>> =
        GarlaVelRestRequestRx.App.putPushToken("token_gcm", registrationId)

    fun obtainToken(
        context: Context,
        token: String?,
        fromFCM: Boolean,
        registerIdObservable: () -> Observable<String>
    ): Observable<String> {
        // When Play Services is unavailable, the call fails with an error observable and no
        // request is made.
        if (!isPlayServicesAvailable(context)) {
            return Observable.error(IllegalStateException("Google player services are unavailable"))
        }

        // A non-null token is used as a one-item stream; otherwise registerIdObservable is invoked
        // to fetch one.
        val tokenFlow = token?.let { Observable.just(it) } ?: registerIdObservable.invoke()
        return registerTokenFlow(tokenFlow, fromFCM)
    }
}
