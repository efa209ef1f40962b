/*
 * Initializes the Smaato SDK after the first GDPR state, applying consent through AdMapper before
 * any SDK setup. The init runs on AdsExecutor.executor and records success in a flag, so later
 * runs emit immediately without touching the SDK.
 */
package ads.initializers

import ads.adapters.AdMapper
import android.app.Application
import android.os.Bundle
import bundle.ext.getOrElse
import com.smaato.sdk.core.Config
import com.smaato.sdk.core.SmaatoSdk
import com.smaato.sdk.core.log.LogLevel
import app.ads.AdsExecutor
import app.gdpr3.GdprState
import app.activityresult.InitializationRunner
import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import rx.RxUtils

class SmaatoInitializer(
    private val application: Application,
    private val gdprObservable: Observable<GdprState>
) : InitializationRunner {

    /**
     * Read when initialize builds its Observable and set only after SmaatoSdk.init returns, so an
     * exception there leaves it false.
     */
    private var initialized: Boolean = false

    override fun runInitialization(extras: Bundle): Observable<Any> {
        return gdprObservable
            .take(1L)
            .doOnNext(this::applyConsent)
            .concatMap { initialize(extras) }
    }

    private fun initialize(extras: Bundle): Observable<Any> {
        return if (!initialized) {
            // A missing PUBLISHER_ID extra is reported through Logger.fail and replaced by
            // defaultPublisherId's value.
            val publisherId = extras.getOrElse(PUBLISHER_ID) { defaultPublisherId() }
            Observable.fromCallable<Any> {
                // The log level is set to DEBUG while logging itself is turned off through
                // enableLogging(false).
                val config = Config
                    .builder()
                    .setLogLevel(LogLevel.DEBUG)
                    .enableLogging(false)
                    .build()
                SmaatoSdk.init(application, config, publisherId)
                // GPS use is enabled unconditionally after init, regardless of the GDPR state.
                SmaatoSdk.setGPSEnabled(true)
                initialized = true
                return@fromCallable RxUtils.emptyItem()
            }.subscribeOn(AdsExecutor.executor)
        } else Observable.just(RxUtils.emptyItem())
    }

    private fun applyConsent(gdprState: GdprState) {
        // Called from doOnNext, before the concatMap, so consent is in place before the SDK init
        // starts.
        AdMapper.applyGdprConsent(application, gdprState)
    }

    companion object {
        private const val PUBLISHER_ID = "co.`milavia`.bricks.ads.util.init.lazy.SmaatoInitializer.PUBLISHER_ID"

        private fun defaultPublisherId(): String {
            Logger.fail("No PUBLISHER_ID")
            return ""
        }
    }
}
