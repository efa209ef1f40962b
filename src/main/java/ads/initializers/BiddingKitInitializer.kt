/*
 * Runs BiddingKit setup on the ads executor and emits a single signal. The initialized flag is set
 * only when that run completes; after that, calls return an immediate signal.
 */
package ads.initializers

import android.app.Application
import android.os.Bundle
import app.ads.AdsExecutor
import app.activityresult.InitializationRunner
import rx.RxUtils
import com.facebook.biddingkit.bridge.BiddingKit
import io.reactivex.rxjava3.core.Observable

class BiddingKitInitializer(
    private val application: Application
) : InitializationRunner {

  /**
   * Volatile because the flag is written on the executor thread and read on the caller's thread.
   */
  @Volatile
  private var initialized = false

  override fun runInitialization(extras: Bundle): Observable<Any> {
    if (initialized) {
      return Observable.just(RxUtils.signal())
    }
    return Observable.fromCallable<Any> {
      BiddingKit.init(application)
      BiddingKit.setDebugBuild(false)
      RxUtils.signal()
    }
        .doOnComplete {
          initialized = true
        }
        .subscribeOn(AdsExecutor.executor)
  }
}
