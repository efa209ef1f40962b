/*
 * Initializes the AppLovin SDK after the first GDPR state arrives, and emits one item once the SDK
 * is ready. runInitialization takes that state and hands it to startInitialization. That step
 * picks the SDK key and returns at once if the SDK is already initialized. Otherwise it builds a
 * muted configuration with the "max" mediation provider and segments taken from SdkSettings
 * values. On success the initialize callback applies the privacy flags and then emits; on failure
 * it raises a soft assertion and an error.
 */
package ads.applovin

import android.app.Application
import android.os.Bundle
import ads.SdkSettings
import app.activityresult.InitializationRunner
import app.gdpr3.GdprState
import app.logging.SoftAssertions
import bundle.ext.getOrElse
import com.applovin.mediation.MaxSegment
import com.applovin.mediation.MaxSegmentCollection
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.max.mobileads.errors.MaxSdkDisabledException
import io.reactivex.rxjava3.core.Observable
import logging.PrivacyLogger
import rx.RxUtils

class AppLovinSdkInitializer(
        private val application: Application,
        private val gdprObservable: Observable<GdprState>,
        private val sdkKey: String? = null
) : InitializationRunner {

    companion object {
        /**
         * Bundle key for the SDK key, read only when the constructor key is null or empty.
         */
        val sdkKeyExtra = "co.milavia.bricks.ads.util.init.global.SDK_KEY"
    }

    private fun startInitialization(
            extras: Bundle,
            gdprState: GdprState,
            application: Application
    ): Observable<Any> {
        // A non-empty constructor key wins; otherwise the extra is used, and when that is missing
        // too the key is null.
        val key = sdkKey.takeIf { it.isNullOrEmpty().not() } ?: extras.getOrElse(sdkKeyExtra) { null }

        val sdk = AppLovinSdk.getInstance(application)

        // If the SDK is already initialized, a single item is emitted and privacy settings and
        // segments are not applied again.
        return if (sdk.isInitialized) {
            Observable.just(RxUtils.emptyItem())
        } else {
            // Muting is set on the SDK settings before initialize is called.
            sdk.settings.isMuted = true

            val initConfig = AppLovinSdkInitializationConfiguration.builder(key, application)
                    .setMediationProvider("max")
                    .setSegmentCollection(buildSegmentCollection())
                    .build()
            // The config is built eagerly, but initialize runs only on subscription, once per
            // subscriber.
            Observable.create<Any> { emitter ->
                sdk.initialize(initConfig) { _ ->
                    if (sdk.isInitialized) {
                        // Consent flags are set before onNext, so downstream work sees them in
                        // place.
                        applyPrivacySettings(gdprState, application)
                        emitter.onNext(RxUtils.emptyItem())
                        emitter.onComplete()
                    } else {
                        // The callback fired but the SDK is still not initialized, so it is logged
                        // softly and the stream errors.
                        val exception = MaxSdkDisabledException
                        SoftAssertions.failWithException(exception)
                        emitter.onError(exception)
                    }
                }
            }
        }
    }

    private fun buildSegmentCollection(): MaxSegmentCollection {
        // The value is split on dots, e.g. "5.12.3" gives [5, 12, 3] and "40000.1" gives [null,
        // 1]. An empty value logs a soft failure and yields an empty list, so no version segments
        // are added.
        val version = SdkSettings.advertisingId.takeIf { it.isNotEmpty() }?.split(".")
                ?.map { it.toInt().validateSegmentValue() }
                ?: SoftAssertions.fail("App version is null").run { emptyList<Int?>() }
        // Uses the last four characters as a number, e.g. "build20571" gives "0571", which becomes
        // 571.
        val appBuild = SdkSettings.bundleId.takeIf { it.isNotEmpty() }?.takeLast(4)?.toInt()
                ?.validateSegmentValue()
                .apply { if (this == null) SoftAssertions.fail("App Build is null") }
        val builder = MaxSegmentCollection.builder()
        // An index that is missing or null (over the limit) adds no segment; the others are still
        // added.
        version.getOrNull(0)?.let {
            builder.addSegment(MaxSegment(
                    SegmentType.APP_MAJOR_VERSION.key,
                    listOf(it))
            )
        }
        version.getOrNull(1)?.let {
            builder.addSegment(MaxSegment(
                    SegmentType.APP_MINOR_VERSION.key,
                    listOf(it))
            )
        }
        version.getOrNull(2)?.let {
            builder.addSegment(MaxSegment(
                    SegmentType.APP_MAINTENANCE_VERSION.key,
                    listOf(it))
            )
        }
        appBuild?.let {
            builder.addSegment(MaxSegment(
                    SegmentType.APP_BUILD.key,
                    listOf(it))
            )
        }
        return builder.build()
    }

    /**
     * 32000 passes, while 32001 becomes null and logs which value was rejected.
     */
    private fun Int.validateSegmentValue() = (if (this > 32000) null else this).also {
        if (it == null) SoftAssertions.fail("Value $this is too big for segment")
    }


    private fun applyPrivacySettings(gdprState: GdprState, application: Application) {
        // Consent is true if either GDPR consent is valid or LGPD was accepted.
        val hasUserConsent = gdprState.isConsentValid || gdprState.isLgpdAccepted
        PrivacyLogger.log(
                "PrivacyState set consent $hasUserConsent " +
                        "gdprState - ${gdprState.isConsentValid}, lgpd state - ${gdprState.isLgpdAccepted}," +
                        " ccpa state - ${gdprState.isCcpaAccepted}"
        )
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, application)
        // Do-not-sell is true only when CCPA applies and was not accepted.
        AppLovinPrivacySettings.setDoNotSell(gdprState.isCcpaApplicable && !gdprState.isCcpaAccepted, application)
    }

    /**
     * Only the first GDPR state is used; if the source completes without one, initialization never
     * starts.
     */
    override fun runInitialization(extras: Bundle): Observable<Any> = gdprObservable.take(1)
            .flatMap { startInitialization(extras, it, application) }

    /**
     * Segment ids passed to MaxSegment, one per version part plus the build.
     */
    private enum class SegmentType(val key: Int) {
        APP_BUILD(102),
        APP_MAJOR_VERSION(103),
        APP_MINOR_VERSION(104),
        APP_MAINTENANCE_VERSION(105)
    }
}
