/*
 * Applies the first GDPR and CCPA state to BidMachine, initializes BidMachine with a seller id
 * read from extras, and then schedules a delayed custom-cache setup. The chain runs take(1), then
 * a map that sets consent, then a concatMap into init, then doAfterNext for the cache.
 * lastCustomCacheTime is kept across calls and throttles the cache step.
 */
package ads.initializers

import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import ads.analytics2.BannerAdHelper
import app.activityresult.InitializationRunner
import co.`milavia`.bricks.ads.brarero.providers.AppodealException
import app.gdpr3.GdprState
import app.logging.Logger
import rx.RxUtils
import bundle.ext.getOrElse
import io.bidmachine.AppodealSetCustomCache
import io.bidmachine.BidMachine
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class AppodealInitializer(
    private val application: Application,
    private val gdprObservable: Observable<GdprState>,
    private val maxCacheSize: Int,
    private val maxRetainCount: Int,
    private val isCcpaApplicable: Boolean
) : InitializationRunner {

  /**
   * -1 means the cache was never scheduled; otherwise it holds the elapsedRealtime of the last
   * scheduling.
   */
  private var lastCustomCacheTime = -1L

  private fun initBidMachine(extras: Bundle): Observable<Any> {
    // When BidMachine is already initialized, the call signals at once without reading extras.
    if (BidMachine.isInitialized()) {
      return Observable.just(RxUtils.signal())
    }
    return Observable.create { emitter: ObservableEmitter<Any> ->
      val sellerId = extras.getOrElse<String?>(KEY_SELLER_ID) {
        Logger.logMessage("No seller id for apodeal")
        null
      }
      if (sellerId.isNullOrEmpty()) {
        // Ends with an error instead of initializing; the doOnError in runInitialization logs it,
        // and the error still reaches the subscriber.
        emitter.onError(AppodealException("sellerId is empty"))
        return@create
      }
      BidMachine.initialize(application, sellerId) {
        BidMachine.setLoggingEnabled(false)
        emitter.onNext(RxUtils.signal())
        emitter.onComplete()
      }
    }
  }

  override fun runInitialization(extras: Bundle): Observable<Any> {
    return gdprObservable.take(1)
        .map { gdprState ->
          BidMachine.setSubjectToGDPR(gdprState.isApplicable)
          BidMachine.setConsentConfig(
              gdprState.isConsentValid, if (gdprState.isConsentValid) gdprState.consentString else ""
          )
          // The US privacy string is set only when both the constructor flag and the state's CCPA
          // acceptance are true.
          if (isCcpaApplicable && gdprState.isCcpaAccepted) {
            BidMachine.setUSPrivacyString(BannerAdHelper.getUsPrivacyString(application))
          }
        }
        .concatMap { initBidMachine(extras).doOnError { Logger.logError(it) } }
        .doAfterNext { updateCustomCache() }
  }

  // Applies the custom cache settings after a short delay, at most once per refresh interval
  private fun updateCustomCache() {
    // Skips when either limit is negative or the last run is at most 5 minutes old; for example, a
    // last run at 100000 and now 350000 gives 250000, which is at most 300000, so the step is
    // skipped.
    if (maxRetainCount < 0 || maxCacheSize < 0
        || (lastCustomCacheTime >= 0
            && SystemClock.elapsedRealtime() - lastCustomCacheTime <= CACHE_REFRESH_INTERVAL_MS)
    ) {
      return
    }
    // The timestamp is taken before the delayed launch, so a repeat call within the interval is
    // throttled even if the coroutine has not run yet.
    lastCustomCacheTime = SystemClock.elapsedRealtime()

    GlobalScope.launch {
      delay(COROUTINE_DELAY_MS)
      AppodealSetCustomCache.setCustomCache(maxCacheSize, maxRetainCount)
    }
  }

  companion object {
    private const val KEY_SELLER_ID = ".AppodealInitializer.SELLER_ID"
    private val CACHE_REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5)
    private val COROUTINE_DELAY_MS = TimeUnit.SECONDS.toMillis(5)
  }
}
