/*
 * Initializes the LevelPlay ad mediation SDK once per instance, after the first GDPR state
 * arrives. runInitialization takes one GdprState and hands it to initSdk. initSdk resolves the app
 * key, pushes the consent and do-not-sell flags into IronSource, may enable the test suite, and
 * wraps LevelPlay.init in an Observable. The companion's listener then either marks the instance
 * initialized and emits one empty value before completing, or emits an error. The initialized flag
 * is shared between the instance and that callback, and only a successful init sets it.
 */
package ads.applovin

import android.app.Application
import android.os.Bundle
import app.activityresult.InitializationRunner
import app.gdpr3.GdprState
import app.logging.SoftAssertions
import rx.RxUtils
import bundle.ext.getOrElse
import com.ironsource.mediationsdk.IronSource
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import logging.PrivacyLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class LevelPlayInitializer(
    private val application: Application,
    private val gdprObservable: Observable<GdprState>,
    private val appKey: String? = null,
    private val isNotProdBuild: Boolean
) : InitializationRunner {

    /**
     * Only onInitSuccess sets this, so a failed init leaves it false and a later run tries again;
     * once true, runs emit an empty value without touching the SDK.
     */
    private var initialized: Boolean = false

    override fun runInitialization(extras: Bundle): Observable<Any> {
        // take(1) means only the first GDPR state is applied, and initialization waits until
        // gdprObservable emits something.
        return gdprObservable
            .take(1)
            .flatMap { initSdk(extras, it, application) }
    }

    private fun initSdk(
        extras: Bundle,
        gdprState: GdprState,
        application: Application
    ): Observable<Any> {
        if (initialized) return Observable.just(RxUtils.emptyValue())
        // Falls back to the key passed in the extras when none was given
        val appKey = if (appKey.isNullOrEmpty()) {
            // getOrElse yields null when the extra is absent, and both null and an empty string
            // count as no key in the check below.
            extras.getOrElse("co.milavia.ironsource.APP_KEY") { null }
        } else {
            appKey
        }
        // A missing key triggers a soft assertion and also fails the stream, so callers still see
        // the error.
        if (appKey.isNullOrEmpty()) {
            val errorMessage = "App Key is null or empty, cannot initialize LevelPlay SDK"
            SoftAssertions.fail(errorMessage)
            return Observable.error(IllegalArgumentException(errorMessage))
        }
        val initRequest = LevelPlayInitRequest.Builder(appKey)
            .withLegacyAdFormats(listOf(LevelPlay.AdFormat.NATIVE_AD))
            .build()
        // Consent and metadata are set before init so the SDK starts with them.
        applyConsent(gdprState)
        if (isNotProdBuild) {
            testInit()
        }
        // Observable.create defers LevelPlay.init until subscription, and each new subscription
        // calls it again.
        return Observable.create { emitter -> initLevelPlay(application, initRequest, this, emitter) }
    }

    private fun applyConsent(gdprState: GdprState) {
        // Either GDPR or LGPD approval is enough, so GDPR false with LGPD accepted gives consent
        // true.
        val hasConsent = gdprState.isConsentValid || gdprState.isLgpdAccepted
        PrivacyLogger.tag(null)
            .log(
                "PrivacyState set consent $hasConsent " +
                    "gdprState - ${gdprState.isConsentValid}, " +
                    "lgpd state - ${gdprState.isLgpdAccepted}, " +
                    "ccpa state - ${gdprState.isCcpaAccepted}"
            )
        IronSource.setConsent(hasConsent)

        // Set CCPA consent
        val doNotSell = gdprState.isCcpaApplicable && !gdprState.isCcpaAccepted
        // CCPA applicable and not accepted sends "true"; not applicable sends "false" whatever was
        // accepted.
        IronSource.setMetaData("do_not_sell", doNotSell.toString())

    }

    private fun testInit() {
        // Enables the test suite for non-production builds
        IronSource.setMetaData("is_test_suite", "enable")
    }

    companion object {
        /**
         * The instance is passed in explicitly because the companion cannot reach its fields
         * otherwise.
         */
        private fun initLevelPlay(
            application: Application,
            initRequest: LevelPlayInitRequest,
            initializer: LevelPlayInitializer,
            emitter: ObservableEmitter<in Any>
        ) {
            LevelPlay.init(
                application,
                initRequest,
                initCallback(emitter, initializer, application)
            )
        }

        private fun initCallback(
            emitter: ObservableEmitter<in Any>,
            initializer: LevelPlayInitializer,
            application: Application
        ): LevelPlayInitListener {
            return object : LevelPlayInitListener {

                override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                    initializer.initialized = true
                    if (initializer.isNotProdBuild) {
                        // Integration validation runs only in non-production builds, after a
                        // successful init.
                        LevelPlay.validateIntegration(application.applicationContext)
                    }
                    emitter.onNext(RxUtils.emptyValue())
                    emitter.onComplete()
                }

                override fun onInitFailed(error: LevelPlayInitError) {
                    SoftAssertions.fail(error.errorMessage)
                    // The SDK's message is kept inside the IllegalStateException so subscribers
                    // can read it.
                    emitter.onError(IllegalStateException("LevelPlay initialization failed: ${error.errorMessage}"))
                }
            }
        }
    }
}
