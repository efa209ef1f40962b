/*
 * Runs one-time setup of the Nimbus ad SDK and, optionally, of ChatCoordinator, using values
 * passed in a Bundle. runInitialization reads only the first GDPR state and applies the CCPA and
 * consent settings. It then chains publisher setup before Meta setup, so Meta is attempted only
 * after the SDK step has emitted. The two flags record success, so later runs skip each finished
 * step and just emit a signal.
 */
package nimbus

import android.app.Application
import android.os.Bundle
import app.ads4.AdsSdk
import bundle.ext.getOrElse
import demand.ChatCoordinator
import demand.RequestManager
import app.ads.AdsExecutor
import app.gdpr3.GdprState
import app.activityresult.InitializationRunner
import app.logging.Logger
import logging.PrivacyLogger
import io.reactivex.rxjava3.core.Observable
import resolver.FieldSdkResolver
import rx.RxUtils
import java.util.UUID

class NimbusInitializer(
    private val application: Application,
    private val gdprObservable: Observable<GdprState>,
    private val isCcpaApplicable: Boolean,
    private val isTestModeEnabled: Boolean
) : InitializationRunner {
    /**
     * Set only inside the callable after AdsSdk.initialize returns, so a failed attempt is tried
     * again on the next run.
     */
    private var sdkInitialized = false
    private var metaInitialized = false

    override fun runInitialization(extras: Bundle): Observable<Any> = gdprObservable
        .take(1)
        .doOnNext { gdprState ->
            if (isCcpaApplicable && gdprState.isCcpaAccepted) {
                AdsSdk.appName = FieldSdkResolver.resolve(application)
            }
            // Without valid consent the string is set to empty rather than left at an earlier
            // value.
            RequestManager.setConsentString(if (gdprState.isConsentValid) gdprState.consentString else "")
        }
        .concatMap { gdprState ->
            initPublisher(extras)
        }
        .concatMap { initializeMeta(extras) }

    /**
     * Gives a new random value on every publisher setup, which is used as AdsSdk.userAgent.
     */
    private fun newUuid() = UUID.randomUUID().toString()

    private fun initializeMeta(extras: Bundle): Observable<Any> {
        // A missing key yields an empty id, which skips Meta setup and emits a signal at once.
        val metaAppId = extras.getOrElse(NimbusInitializer.META_APP_ID) { "" }

        return if(!metaInitialized && metaAppId.isNotEmpty()) {
            // The work runs on the subscribing thread; the observeOn below moves only the emitted
            // signal onto AdsExecutor.executor.
            Observable.fromCallable {
                ChatCoordinator.initialize(application, metaAppId)
                ChatCoordinator.testMode = isTestModeEnabled
                metaInitialized = true
                RxUtils.signal<Any>()
            }
                .observeOn(AdsExecutor.executor)
        } else {
            Observable.just(RxUtils.signal<Any>())
        }
    }

    private fun initPublisher(extras: Bundle): Observable<Any> {
        return if (!sdkInitialized) {
            val publisherId = extras.getOrElse(NimbusInitializer.PUBLISHER_ID) {
                Logger.log("No PUBLISHER_ID")
                ""
            }
            val apiKey = extras.getOrElse(NimbusInitializer.API_KEY) {
                Logger.log("No API_KEY")
                ""
            }

            // If either value is empty, the whole chain fails with IllegalArgumentException, so
            // initializeMeta is never reached.
            if (publisherId.isEmpty() || apiKey.isEmpty()) {
                Logger.log("Nimbus init data is not provided")
                Observable.error(IllegalArgumentException("Nimbus init data is null or empty"))
            } else {
                val adVisibilityMinPercentage = extras.getOrElse<Int?>(NimbusInitializer.AD_VISIBILITY_MIN_PERCENTAGE) { null }

                Observable.fromCallable {
                    AdsSdk.userAgent = newUuid()
                    AdsSdk.isDebugEnabled = isTestModeEnabled

                    adVisibilityMinPercentage?.let {
                        PrivacyLogger.tag("Nimbus").log("Setting adVisibilityMinPercentage: $it")
                        AdsSdk.logLevel = it
                    }
                    AdsSdk.initialize(application, publisherId, apiKey)
                    sdkInitialized = true
                    RxUtils.signal<Any>()
                }
                    .observeOn(AdsExecutor.executor)
            }
        } else {
            Observable.just(RxUtils.signal<Any>())
        }
    }

    companion object {
        /**
         * These keys are shared with BaseNimbusAdapter.loadAd, which puts them into the bundle it
         * passes to ensureSDK.
         */
        const val PUBLISHER_ID = "NimbusInitializer.PUBLISHER_ID"
        const val API_KEY = "NimbusInitializer.API_KEY"
        const val AD_VISIBILITY_MIN_PERCENTAGE =
            "NimbusInitializer.AD_VISIBILITY_MIN_PERCENTAGE"
        const val META_APP_ID =
            "NimbusInitializer.META_APP_ID"
    }
}
