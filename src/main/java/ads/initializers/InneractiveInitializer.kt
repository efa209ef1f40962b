/*
 * Initializes the Fyber Inneractive SDK with an app id from extras and reapplies GDPR and US
 * privacy data on every run. runInitialization takes the first GdprState and concatMaps into
 * initOrSkip. If the SDK was already initialized, only consent is refreshed. Otherwise initialize,
 * the log level and the consent calls run together on the ads executor.
 */
package ads.initializers

import android.content.Context
import android.os.Bundle
import ads.analytics2.BannerAdHelper
import app.ads.AdsExecutor
import app.activityresult.InitializationRunner
import app.gdpr3.GdprState
import app.logging.Logger
import rx.RxUtils
import bundle.ext.getOrElse
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import io.reactivex.rxjava3.core.Observable

class InneractiveInitializer(
    private val context: Context,
    private val gdprObservable: Observable<GdprState>
) : InitializationRunner {

  private fun initOrSkip(extras: Bundle, gdprState: GdprState): Observable<Any> {
    // On this path consent is applied synchronously on the calling thread.
    if (InneractiveAdManager.wasInitialized()) {
      applyGdprConsent(gdprState)
      return Observable.just(RxUtils.signal())
    }
    val appId = extras.getOrElse<String?>(KEY_APP_ID) {
      Logger.logMessage("No APP_ID")
      null
    }
    // A missing or empty id yields an error observable, and no init is attempted.
    if (appId.isNullOrEmpty()) {
      Logger.logMessage("Inneractive app ID is not provided")
      return Observable.error(IllegalArgumentException("Inneractive app ID is null or empty"))
    }
    return Observable.fromCallable<Any> {
      InneractiveAdManager.initialize(context, appId)
      InneractiveAdManager.setLogLevel(3)
      // Consent is applied only after initialize has run in the same callable.
      applyGdprConsent(gdprState)
      RxUtils.signal()
    }.subscribeOn(AdsExecutor.executor)
  }

  private fun applyGdprConsent(gdprState: GdprState) {
    // Earlier consent data is cleared first, so a state without valid consent leaves none set
    // instead of the previous values.
    InneractiveAdManager.clearGdprConsentData()
    if (gdprState.isConsentValid) {
      InneractiveAdManager.setGdprConsent(gdprState.isConsentValid)
      InneractiveAdManager.setGdprConsentString(gdprState.consentString)
    }

    // The US privacy string is also cleared first and set again only when the helper returns
    // non-null.
    InneractiveAdManager.clearUSPrivacyString()
    val ccpaString = BannerAdHelper.getUsPrivacyString(context)
    if (ccpaString != null) {
      InneractiveAdManager.setUSPrivacyString(ccpaString)
    }
  }

  override fun runInitialization(extras: Bundle): Observable<Any> {
    return gdprObservable.take(1)
        .concatMap { gdprState ->
          initOrSkip(extras, gdprState)
        }
  }

  companion object {
    private const val KEY_APP_ID = "co.`milavia`.bricks.ads.util.init.lazy.InneractiveInitializer.APP_ID"
  }
}
