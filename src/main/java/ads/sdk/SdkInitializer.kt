/*
 * Runs Gravite SDK setup as an initialization step. It takes the first GDPR state and, on the
 * first run, applies test mode and targeting consent on AdsExecutor's executor before emitting an
 * empty value. Once setup has run, later runs emit the empty value at once.
 */
package ads.sdk

import android.os.Bundle
import app.activityresult.InitializationRunner
import app.ads.AdsExecutor
import app.gdpr3.GdprState
import rx.RxUtils
import ads.gravitesdk.SdkSettings
import io.reactivex.rxjava3.core.Observable

internal class SdkInitializer(private val gdprObservable: Observable<GdprState>, private val isTestModeEnabled: Boolean) : InitializationRunner{

    private var sdkInitialized: Boolean = false

    override fun runInitialization(extras: Bundle): Observable<Any> {
        // take(1) means only the GDPR state current at that moment is applied, and later consent
        // changes do not reapply the settings.
        return gdprObservable.take(1L).concatMap { gdprState: GdprState -> getInitSDKObservable(gdprState) }
    }

    private fun getInitSDKObservable(gdprState: GdprState): Observable<Any> {
        return if (!sdkInitialized)
            Observable.fromCallable { initSdk(gdprState) }.subscribeOn(AdsExecutor.executor)
        else
            Observable.just(RxUtils.emptyValue())
    }

    private fun initSdk(state: GdprState): Any {
        SdkSettings.setTestMode(isTestModeEnabled)
        SdkSettings.setTargetingAllowed(state.isTargetingInGdprEnabled)
        // The flag is set only after both settings calls return, so a throw from either leaves it
        // false and the next run tries again.
        sdkInitialized = true
        return RxUtils.emptyValue()
    }
}
