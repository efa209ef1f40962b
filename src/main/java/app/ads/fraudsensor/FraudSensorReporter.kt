/*
 * Reports an ad impression to AdsImpressionTracker once fraud-sensor initialization has emitted
 * and the advertising id has been loaded. reportImpression combines the two streams and does the
 * lookups on the io scheduler. On the main thread, sendImpression builds a JSONObject of request
 * fields and an AdConfig and passes both to trackImpression together with an ImpressionCallback.
 * The only mutable state is measureListener, which holds the subscription from the most recent
 * reportImpression call.
 */
package app.ads.fraudsensor

import ads.analytics2.AdRequestInfo
import ads.initializers.FraudSensorInitializer
import android.annotation.SuppressLint
import android.content.Context
import bundle.ext.createBundle
import co.`milavia`.bricks.ads.AdType
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.logging.SoftAssertions
import app.rxutil.safeDispose
import app.device.AdConfig
import app.device.AdsImpressionTracker
import app.device.ResponseListener
import app.device.StatusInfo
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

internal class FraudSensorReporter(
    private val context: Context,
    private val clientIdProvider: () -> String,
    private val initHelper: FraudSensorInitializer,
    private val isTablet: Boolean,
) : FraudSensor2 {

    /**
     * Ignores onFallback; every onResult call is reported through SoftAssertions.fail with the
     * status message.
     */
    private class ImpressionCallback : ResponseListener {

        override fun onFallback(measureObject: JSONObject?) {}

        override fun onResult(info: StatusInfo, measureObject: JSONObject?) {
            SoftAssertions.fail("FraudSensor impression failed: " + info.message)
        }
    }

    private var measureListener: Disposable? = null

    override fun getName() = "FraudSensor"

    @SuppressLint("CheckResult")
    override fun reportImpression(appId: String, info: AdRequestInfo, adType: AdType) {
        // The previous subscription is passed to safeDispose before the field is replaced by the
        // new chain.
        measureListener.safeDispose()

        // combineLatest waits until both sources have emitted and keeps only the id. The
        // advertising-id lookup runs on io, and sendImpression runs on the main thread. An
        // exception thrown inside sendImpression, such as a bad size string, reaches the error
        // lambda.
        measureListener =
            Observable
                .combineLatest(initFraudSensor(), observeAdvertisingId(context)) { _: Any, userId: String -> userId }
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ advertisingId -> sendImpression(appId, info, adType, advertisingId!!) }) { SoftAssertions.failWithException(it) }
    }

    private fun observeAdvertisingId(context: Context): Observable<String> {
        // fromCallable defers the blocking lookup until subscription, so it runs on the io
        // scheduler chosen in reportImpression.
        return Observable.fromCallable { loadAdvertisingId(context) }
    }

    // Shared between subscribers: the last initialization result is replayed
    private fun initFraudSensor(): Observable<Any> {
        // A fresh stream is built on every call, carrying the current clientIdProvider() value
        // under CLIENT_ID_KEY. replay(1).autoConnect() subscribes upstream when the first
        // subscriber arrives.
        return initHelper.startInitialization(createBundle { putString(CLIENT_ID_KEY, clientIdProvider()) }).replay(1).autoConnect()
    }

    private fun sendImpression(
        token: String,
        requestInfo: AdRequestInfo,
        adType: AdType,
        advertisingId: String,
    ) {
        // NATIVE and NATIVE_COMMENTS map to NATIVE; BANNER and every other ad type fall back to
        // BANNER.
        val formatType = when (adType) {
            AdType.BANNER -> AdConfig.AdFormat2.BANNER
            AdType.NATIVE_COMMENTS, AdType.NATIVE -> AdConfig.AdFormat2.NATIVE
            else -> AdConfig.AdFormat2.BANNER
        }
        // The app id loses a trailing ".debug" suffix, so "my.app.debug" becomes "my.app". The
        // "de" field depends only on isTablet.
        val measureObject = JSONObject()
            .put("ap", token.removeSuffix(".debug"))
            .put("to", requestInfo.adUnitId)
            .put("pv", requestInfo.format)
            .put("ti", requestInfo.transactionId)
            .put("ui", advertisingId)
            .put("de", if (isTablet) "5" else "4")
            .put("si", requestInfo.creativeId)
        val adConfig = AdConfig(
            null,
            null,
            formatType,
            parseSize(requestInfo.size),
            requestInfo.network,
            requestInfo.placement,
            null,
        )
        AdsImpressionTracker.INSTANCE.trackImpression(adConfig, ImpressionCallback(), measureObject)
    }

    private fun loadAdvertisingId(context: Context): String {
        // Any exception from the lookup, or a null id, yields an empty string instead of an error.
        return runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context) }.getOrNull()?.id ?: ""
    }

    private fun parseSize(size: String): AdConfig.AdSize2 {
        // For "320x50" this yields AdSize2(320, 50), and parts after the second are ignored. For
        // "320" the index 1 lookup throws, and a non-numeric part throws NumberFormatException.
        val sizeLst = size.split('x').map { it.toInt() }
        return AdConfig.AdSize2(sizeLst[0], sizeLst[1])
    }

    private companion object {
        /**
         * Bundle key under which initFraudSensor passes the client id to startInitialization.
         */
        const val CLIENT_ID_KEY = "co.`milavia`.bricks.ads.util.init.lazy.FraudSensorInitHelper.CLIENT_ID"
    }
}
