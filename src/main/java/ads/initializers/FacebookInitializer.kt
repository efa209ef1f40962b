/*
 * Initializes the Audience Network SDK and turns its init callback into either one signal or an
 * error. If the SDK already reports itself initialized, a signal is returned without touching any
 * settings. Otherwise the settings and the init call run on the main thread, because the
 * observable is subscribed there.
 */
package ads.initializers

import android.app.Application
import android.os.Bundle
import app.activityresult.InitializationRunner
import co.`milavia`.bricks.ads.brarero.providers.FacebookException
import rx.RxUtils
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class FacebookInitializer(
    private val application: Application
) : InitializationRunner {

  override fun runInitialization(extras: Bundle): Observable<Any> {
    if (AudienceNetworkAds.isInitialized(application)) {
      return Observable.just(RxUtils.signal())
    }
    return Observable.create<Any> { emitter: ObservableEmitter<Any> ->
      AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE)
      AdSettings.setDataProcessingOptions(arrayOf())
      AudienceNetworkAds
          .buildInitSettings(application)
          .withInitListener { result: AudienceNetworkAds.InitResult ->
            if (result.isSuccess) {
              emitter.onNext(RxUtils.signal())
              emitter.onComplete()
            } else {
              emitter.onError(FacebookException(result.message))
            }
          }
          .initialize()
    }
        .subscribeOn(AndroidSchedulers.mainThread())
  }
}
