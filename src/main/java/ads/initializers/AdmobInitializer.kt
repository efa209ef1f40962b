/*
 * Initializes the Google Mobile Ads SDK after applying the first privacy state it receives.
 * runInitialization records a start time and takes one GdprState. It pushes the consent flags to
 * the privacy helpers and AdMobHelper, then concatenates the init observable. The SDK completion
 * listener reports each adapter's status and the elapsed time, then emits one signal and
 * completes. The initialized flag and startTime are shared between runInitialization and that
 * listener, and once the flag is set, later calls get an immediate signal.
 */
package ads.initializers

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import ads.adapters.AdMobHelper
import app.activityresult.InitializationRunner
import app.ads.privacy.updatePrivacyConsent
import app.gdpr3.GdprState
import rx.RxUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import io.reactivex.rxjava3.core.Observable

class AdmobInitializer(
    private val context: Context,
    private val gdprObservable: Observable<GdprState>,
    private val testDeviceId: String?,
    private val isNeedFixGoogleInitialization: Boolean,
    private val admobAdapterStatusTracker: AdapterStatusListener,
    private val sdkInitializationTimeTracker: SdkInitTimeListener
) : InitializationRunner {

  /**
   * Uptime in ms when runInitialization last started, where 0 means no timing is in progress; the
   * listener resets it to 0 after reporting.
   */
  private var startTime = 0L

  /**
   * Returns null when no start was recorded, else ms elapsed on the uptime clock; for example, a
   * start of 1000 and a current time of 1750 gives 750.
   */
  private fun elapsedSince(startTime: Long) =
      if (startTime == 0L) null else SystemClock.uptimeMillis() - startTime

  private var initialized = false

  /**
   * Holds the created observable, so calls made before the flag is set return this same instance
   * instead of building another.
   */
  private var initObservable: Observable<Any>? = null

  private fun getInitObservable(): Observable<Any> {
    if (initialized) {
      return Observable.just(RxUtils.signal())
    }

    return initObservable ?: Observable.create<Any> { emitter ->
      if (!TextUtils.isEmpty(testDeviceId)) {
        val requestConfiguration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf(testDeviceId))
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)
      }

      // Mutes app ads and sets the flag before emitting, so any later getInitObservable call takes
      // the immediate-signal path.
      val initListener = OnInitializationCompleteListener { initializationStatus ->
        MobileAds.setAppMuted(true)
        initialized = true
        // Reports one AdapterStatus2 per adapter entry; on the workaround path below the map is
        // empty, so nothing is reported.
        for ((key, adapterStatus) in initializationStatus.adapterStatusMap) {
          admobAdapterStatusTracker.onAdapterStatus(
              AdapterStatus2(
                  key,
                  adapterStatus.initializationState.name,
                  adapterStatus.description,
                  adapterStatus.latency
              )
          )
        }

        elapsedSince(startTime)?.let {
          sdkInitializationTimeTracker.onSdkInitialized(
              SdkInitializationsTime(
                  "google sdk",
                  it
              )
          )
        }
        startTime = 0

        emitter.onNext(RxUtils.signal())
        emitter.onComplete()
      }

      if (isNeedFixGoogleInitialization) {
        // Completes right away with an empty adapter status map instead of waiting for the SDK callback
        MobileAds.initialize(context)
        initListener.onInitializationComplete { emptyMap() }
      } else {
        MobileAds.initialize(context, initListener)
      }
    }.also { initObservable = it }
  }

  override fun runInitialization(extras: Bundle): Observable<Any> {
    startTime = SystemClock.uptimeMillis()
    // Consent counts as granted when GDPR consent is valid or LGPD was accepted, and concatMap
    // makes SDK init start only after these settings are applied.
    return gdprObservable.take(1)
        .doOnNext { gdprState ->
          updatePrivacyConsent(
              gdprState.isConsentValid || gdprState.isLgpdAccepted,
              gdprState.isCcpaAccepted,
              gdprState.isCcpaApplicable,
              context
          )
          AdMobHelper.setNpaRequested(gdprState.isApplicable)
          AdMobHelper.setCcpaOptedOut(gdprState.isTargetingInGdprEnabled)
        }
        .concatMap { getInitObservable() }
  }
}
