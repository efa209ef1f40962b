/*
 * Registers the SDK init provider with the SdkInitManager singleton as an Observable step,
 * emitting one empty value. When a provider is already set, registration is skipped.
 */
package ads.applovin

import ads.sdkinit.SdkInitManager
import ads.sdkinit.SdkInitProvider
import android.os.Bundle
import app.activityresult.InitializationRunner
import rx.RxUtils
import io.reactivex.rxjava3.core.Observable

internal class SdkInitializer(
    private val initializerProvider: SdkInitProvider,
    private val isNeedSdkInitToBackgroundThread: Boolean
) : InitializationRunner {

    override fun runInitialization(extras: Bundle): Observable<Any> {
        return if (SdkInitManager.instance.isProviderSet()) {
            Observable.just(RxUtils.emptyValue())
        } else {
            // fromCallable delays registration until subscription.
            Observable.fromCallable(::runInit)
        }
    }

    private fun runInit(): Any {
        SdkInitManager.instance.setInitProvider(initializerProvider, isNeedSdkInitToBackgroundThread)
        return RxUtils.emptyValue()
    }
}
