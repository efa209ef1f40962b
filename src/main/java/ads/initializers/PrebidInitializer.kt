/*
 * Configures and starts the Prebid Mobile SDK for the first GDPR state, then keeps GDPR, store and
 * geolocation targeting in step with that state. On the first successful run the SDK is configured
 * and initialized on the Android main thread. The listener then marks the instance initialized,
 * applies targeting and emits. Later runs skip SDK setup and only reapply targeting synchronously.
 * Failures surface as stream errors and are also reported through SoftAssertions.
 */
package ads.initializers

import ads.SdkSettings
import android.app.Application
import android.os.Bundle
import bundle.ext.getOrElse
import app.gdpr3.GdprState
import app.activityresult.InitializationRunner
import app.logging.Logger
import app.logging.SoftAssertions
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.api.data.InitializationStatus
import org.prebid.mobile.rendering.listeners.SdkInitializationListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import rx.RxUtils
import app.utils.FileSizeUnit

class PrebidInitializer(
    private val application: Application,
    private val gdprObservable: Observable<GdprState>,
    private val isUserAgentMatchFs: Boolean,
    private val isDebugEnabled: Boolean,
    private val maxFileSizeMb: Int
) : InitializationRunner {

    /**
     * Flips to true only in the initialization listener on a non-FAILED status; until then every
     * run configures the SDK again.
     */
    private var initialized: Boolean = false

    override fun runInitialization(extras: Bundle): Observable<Any> {
        return gdprObservable.take(1L).concatMap { initializeForGdpr(extras, it) }
    }

    private fun initializeForGdpr(extras: Bundle, gdprState: GdprState): Observable<Any> {
        // The store id is read on every run; a missing STORE_ID extra triggers Logger.fail and
        // falls back to defaultStoreId's value.
        val storeId = extras.getOrElse(STORE_ID) { defaultStoreId() }

        return if (!initialized)
            // Subscribing on the main thread makes the configureSdk calls and initializeSdk run
            // there; doOnError sees both listener failures and exceptions thrown while
            // configuring.
            Observable
                .create<Any> { emitter ->
                    configureSdk(gdprState, storeId, emitter)
                }
                .doOnError { logInitError(it) }
                .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        else {
            // Already initialized: targeting is reapplied with the new GDPR state on the calling
            // thread, and one item is emitted at once.
            applyTargetingParams(gdprState, storeId)
            Observable.just(RxUtils.emptyItem())
        }
    }

    private fun configureSdk(
        gdprState: GdprState,
        storeId: String,
        emitter: ObservableEmitter<Any>
    ) {
        // Account id, user-agent flag, reporting cache and size limit are set before initializeSdk
        // so they are in place when the SDK starts.
        PrebidMobile.setPrebidServerAccountId(SdkSettings.deviceId)
        PrebidMobile.setIsUserAgentMatchFs(isUserAgentMatchFs)
        PrebidMobile.setUseCacheForReportingWithRenderingApi(true)
        // The limit is configured in megabytes and converted to bytes through FileSizeUnit.MB.
        PrebidMobile.maxFileSizeBytes = FileSizeUnit.MB.toBytes(maxFileSizeMb.toLong())

        // The deprecated creative factory timeout takes an Int, so the Long connect timeout is
        // narrowed with toInt().
        @Suppress("DEPRECATION")
        PrebidMobile.setCreativeFactoryTimeout(SdkSettings.connectTimeoutMs.toInt())

        PrebidMobile.initializeSdk(
            application,
            SdkSettings.appKey,
            SdkInitializationListener { status ->
                if (status == InitializationStatus.FAILED) {
                    // A null status description becomes an empty exception message.
                    emitter.onError(RuntimeException(status.description ?: ""))
                } else {
                    // SERVER_STATUS_WARNING is only logged and otherwise treated as success; every
                    // status other than FAILED completes the stream.
                    if (status == InitializationStatus.SERVER_STATUS_WARNING) {
                        timber.log.Timber.tag(TAG).w("Prebid server status warning: {${status.description}}")
                    }
                    initialized = true
                    applyTargetingParams(gdprState, storeId)
                    emitter.onNext(RxUtils.emptyItem())
                    emitter.onComplete()
                }
            }
        )
    }

    private fun applyTargetingParams(gdprState: GdprState, storeId: String) {
        // Runs after the first initialization and on every later run, so all these settings follow
        // the latest GDPR state.
        TargetingParams.setSubjectToGDPR(gdprState.isApplicable)

        // Builds the Play Store details page address by substituting storeId for %s.
        val storeUrl = String.format("https://play.google.com/store/apps/details?id=%s", storeId)
        TargetingParams.setStoreUrl(storeUrl)

        // An invalid consent clears any previously set consent string by passing null.
        if (gdprState.isConsentValid) {
            TargetingParams.setGDPRConsentString(gdprState.consentString)
        } else {
            TargetingParams.setGDPRConsentString(null)
        }
        PrebidMobile.setPbsDebug(isDebugEnabled)

        /**
         * Set false in case it is in GDPR zone and has no consent for target ing the publisher should disable the geo transmission to SSP by following way
         */
        val shareGeo = !gdprState.isApplicable || gdprState.isTargetingInGdprEnabled
        // Geolocation is shared outside GDPR scope, and inside it only when GDPR targeting is
        // enabled.
        PrebidMobile.setShareGeoLocation(shareGeo)
    }

    companion object {

        private const val TAG = "PrebidInitializer"

        private const val STORE_ID = "co.`milavia`.bricks.ads.util.init.lazy.PrebidInitializer.STORE_ID"

        private fun logInitError(e: Throwable) {
            // Reports the failure with its cause; the error still propagates to the subscriber.
            SoftAssertions.failWithCause("Failed to init Prebid", e)
        }

        private fun defaultStoreId(): String {
            Logger.fail("No STORE ID")
            return ""
        }
    }
}
