/*
 * Initializes the Amazon ad SDK once a GDPR state is known, applying consent before any SDK setup.
 * runInitialization takes only the first GdprState and passes it to AmazonAds and the geolocation
 * switch. It then concatenates the SDK start, which is skipped with an immediate item when
 * AdRegistration already reports initialization. The app key comes from the extras Bundle; without
 * it the stream fails instead of starting the SDK.
 */
package ads.initializers

import ads.SdkSettings
import ads.adapters.AmazonAds
import android.content.Context
import android.os.Bundle
import co.`milavia`.bricks.ads.brarero.providers.AmazonException
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import app.ads.AdsExecutor
import app.gdpr3.GdprState
import app.activityresult.InitializationRunner
import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import rx.RxUtils

class AmazonInitializer(
    private val context: Context,
    private val gdprObservable: Observable<GdprState>
) : InitializationRunner {

    override fun runInitialization(extras: Bundle): Observable<Any> {
        return gdprObservable
            .take(1L)
            .doOnNext(this::applyConsent)
            .concatMap { initialize(extras) }
    }

    private fun initialize(extras: Bundle): Observable<Any> {
        // Initialization state is read from the SDK itself, so no local flag is kept and repeated
        // runs emit RxUtils.emptyItem() at once.
        if (AdRegistration.isInitialized()) return Observable.just(RxUtils.emptyItem())
        val appKey = extras.getString(APP_KEY)
        // The SDK start is chosen only when Logger.assertFalse returns true for the null-or-empty
        // check; the non-null assertion below relies on that result.
        return if (Logger.assertFalse("Amazon APP KEY is not provided", appKey.isNullOrEmpty()))
            startAmazonInit(appKey!!)
        else
            Observable.error(AmazonException("Amazon APP KEY is not provided"))
    }

    private fun startAmazonInit(appKey: String): Observable<Any> {
        // The registration work runs on AdsExecutor.executor, not on the thread that delivered the
        // GDPR state.
        return Observable
            .fromCallable<Any> {
                AdRegistration.getInstance(appKey, context.applicationContext)
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                // Failures while splitting and applying the comma-separated list are reported but
                // swallowed, so the callable still emits and initialization succeeds.
                try {
                    if (SdkSettings.sessionId.isNotEmpty()) {
                        AdRegistration.setMRAIDSupportedVersions(SdkSettings.sessionId.split(",").toTypedArray())
                    }
                } catch (e: Exception) {
                    Logger.reportException(e)
                }
                return@fromCallable RxUtils.emptyItem()
            }
            .subscribeOn(AdsExecutor.executor)
    }

    private fun applyConsent(gdprState: GdprState) {
        AmazonAds.applyGdprConsent(context, gdprState)

        /**
         * Set false in case it is in GDPR zone and has no consent for target ing the publisher should disable the geo transmission to SSP by following way
         */
        val shareGeo = !gdprState.isApplicable || gdprState.isTargetingInGdprEnabled
        // Geolocation is shared when GDPR does not apply; when it applies, it is shared only if
        // GDPR targeting is enabled.
        AdRegistration.useGeoLocation(shareGeo)
    }

    companion object {
        private const val APP_KEY = "co.`milavia`.bricks.ads.util.init.lazy.AmazonInitializer.APP_KEY"
    }
}
