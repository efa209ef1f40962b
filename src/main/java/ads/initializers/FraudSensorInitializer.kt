/*
 * Initializes a fraud-sensor SDK against an Activity after the first GDPR state arrives, turning
 * its callback API into an Observable. startInitialization is the entry point, and each call
 * builds a fresh creation path unless an earlier init succeeded, in which case it emits
 * immediately. The SDK is started only when its reported status code is 1. Success is counted only
 * when the callback info code is 0.
 */
package ads.initializers

import android.app.Activity
import android.os.Bundle
import bundle.ext.getOrElse
import co.`milavia`.bricks.ads.exeption.FraudSensorException
import app.device.InitCallback
import app.device.Sdk
import app.device.StatusInfo
import app.gdpr3.GdprState
import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import rx.RxUtils

class FraudSensorInitializer(
    private val activity: Activity,
    private val gdprObservable: Observable<GdprState>
) {

    /**
     * Set only inside the success callback, so failed or pending attempts let a later call try
     * again; it is read when the inner Observable is built.
     */
    private var initialized: Boolean = false

    private fun createInitObservable(extras: Bundle): Observable<Any> {
        return if (!initialized) {
            // A missing CLIENT_ID extra is reported through Logger.fail and replaced by
            // defaultClientId's result rather than stopping the init.
            val clientId = extras.getOrElse(CLIENT_ID) { defaultClientId() }
            Observable.create<Any> { emitter ->
                val callback = object : InitCallback {
                    override fun onSuccess(info: StatusInfo) {
                        // onSuccess can still fail the stream: any code other than 0 becomes a
                        // FraudSensorException carrying the SDK message.
                        if (info.code == 0) {
                            initialized = true
                            emitter.onNext(RxUtils.emptyItem())
                            emitter.onComplete()
                        } else
                            emitter.onError(FraudSensorException(info.message))
                    }

                    override fun onFailure(info: StatusInfo) {
                        emitter.onError(FraudSensorException(info.message))
                    }
                }

                // No scheduler is applied, so the status check and Sdk.init run on the thread
                // where the GDPR item is delivered.
                val status = Sdk.getStatus()
                if (status.code != 1) {
                    emitter.onError(FraudSensorException(status.message))
                } else
                    Sdk.init(
                        activity,
                        clientId,
                        callback
                    )
            }
        } else
            Observable.just(RxUtils.emptyItem())
    }

    fun startInitialization(extras: Bundle): Observable<Any> {
        // Only the first GDPR emission is used; its value is ignored and only gates when
        // initialization begins.
        return gdprObservable.take(1L)
            .flatMap { createInitObservable(extras) }
    }

    companion object {
        private const val CLIENT_ID = "co.`milavia`.bricks.ads.util.init.lazy.FraudSensorInitHelper.CLIENT_ID"

        private fun defaultClientId(): String {
            Logger.fail("No CLIENT_ID")
            return ""
        }
    }
}
