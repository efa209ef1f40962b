package app.push2

import javax.inject.Inject
import android.content.Context
import co.`milavia`.bricks.nets.NetError
import retrofit2.Response as w_2
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.util.google.PlayServicesAvailabilityController
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.ObservableEmitter as o_2

/**
 * Sends push tokens to the server and reports each outcome through PushRegisterAnalytics.
 */
class PushTokenRegistrar @Inject constructor(private val pushRegisterAnalytics: PushRegisterAnalytics) {

    private fun registerTokenFlow(tokenObservable: n_2<String>, fromFCM: Boolean): n_2<String> {
        return tokenObservable
            .switchMap { token -> registerWithServer(token, fromFCM) }
    }

    private fun registerWithServer(token: String, fromFcm: Boolean) = putRegistrationId(token)
        .switchMap { response -> requestServerRegistration(response, token, fromFcm) }
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .doOnNext { response -> reportRegistrationSuccess(response, fromFcm) }
        .doOnError { th -> reportRegistrationError(th, token, fromFcm) }

    private fun requestServerRegistration(
        response: w_2<Void>,
        token: String,
        fromFcm: Boolean
    ): n_2<String> {
        return n_2.create<String> { emitter -> emitRegistration(response, emitter, token, fromFcm) }
    }

    private fun emitRegistration(
        response: w_2<Void>,
        emitter: o_2<String>,
        token: String,
        fromFcm: Boolean
    ) {
        // When this check fails, the failure is reported here first, then NetError is emitted.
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
        // NetError was already reported in emitRegistration, so it is skipped to avoid a second
        // failure event. Other errors use code -1, and "Message is empty" when there is no
        // message.
        if (th !is NetError) {
            pushRegisterAnalytics.onServerUpdateFailed(token, -1, th.message
                ?: "Message is empty", fromFcm)
        }
    }

    private fun isPlayServicesAvailable(context: Context) =
        PlayServicesAvailabilityController.isAvailable(context)

    /**
     * The server key is always "token_gcm", whatever the token's source.
     */
    private fun putRegistrationId(registrationId: String): n_2<w_2<Void>> =
        GarlaVelRestRequestRx.App.putPushToken("token_gcm", registrationId)

    fun obtainToken(
        context: Context,
        token: String?,
        fromFCM: Boolean,
        registerIdObservable: () -> n_2<String>
    ): n_2<String> {
        // Without Play Services the flow fails at once with IllegalStateException, and no token is
        // requested.
        if (!isPlayServicesAvailable(context)) {
            return n_2.error(IllegalStateException("Google player services are unavailable"))
        }

        // registerIdObservable is invoked only when token is null.
        val tokenFlow = token?.let { n_2.just(it) } ?: registerIdObservable.invoke()
        return registerTokenFlow(tokenFlow, fromFCM)
    }
}
