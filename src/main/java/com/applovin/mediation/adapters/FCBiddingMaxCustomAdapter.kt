/*
 * Serves banner and native ads for the mediation SDK through a dedicated loader, but only when the
 * response's local extras turn the feature on. Initialization stores this adapter's class name in
 * a shared holder and reports success at once. Each load call checks the flag first and fails with
 * NO_FILL when it is off. Otherwise it records the ad type and builds a fresh loader that shares
 * the main-thread handler and the connect timeout. Exceptions thrown while loading are logged and
 * turned into an UNSPECIFIED failure. onDestroy uses the recorded type to invalidate and drop the
 * matching loader.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import app.adstate.CustomAdapterHolder
import co.`milavia`.bricks.ads.miteza.fcbidding.FCBiddingStorage
import co.`milavia`.bricks.ads.miteza.fcbidding.banner.FCBiddingBannerLoader
import co.`milavia`.bricks.ads.miteza.fcbidding.nativead.FCBiddingNativeLoader
import app.logging.SoftAssertions
import ads.SdkSettings
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxNativeAdAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk

@Keep
class FCBiddingMaxCustomAdapter(sdk: AppLovinSdk) : MediationAdapterBase(sdk),
    MaxAdViewAdapter, MaxNativeAdAdapter {

    /**
     * Replaced on every banner load and set to null in onDestroy when the last load was a banner.
     */
    private var bannerLoader: FCBiddingBannerLoader? = null
    private var nativeLoader: FCBiddingNativeLoader? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the format of the most recent load; onDestroy releases only the loader of this type.
     */
    private var adType: AdType? = null

    /**
     * Read once, when the adapter is constructed, and passed unchanged to every loader.
     */
    private val timeoutMls = SdkSettings.getConnectTimeoutMs()

    private enum class AdType {
        BANNER, NATIVE
    }

    /**
     * runCatching catches any Throwable, so errors as well as exceptions are logged first and then
     * handed to onError, which does nothing by default.
     */
    private fun executeWithErrorHandling(
        operation: () -> Unit,
        onError: () -> Unit = {}
    ) {
        runCatching { operation() }
            .onFailure { exception ->
                SoftAssertions.failWithException(exception)
                onError()
            }
    }

    /**
     * Missing parameters, a missing key or a value that is not a Boolean all give false; for
     * example, the string "true" gives false.
     */
    private fun isFCBiddingEnabled(parameters: MaxAdapterResponseParameters?): Boolean =
        parameters?.localExtraParameters?.get("fc_bidding_enabled") as? Boolean
            ?: false

    override fun initialize(
        parameters: MaxAdapterInitializationParameters?,
        activity: Activity?,
        listener: MaxAdapter.OnCompletionListener?
    ) {
        // Stored before the completion callback, so the holder is already set when the SDK sees
        // success.
        CustomAdapterHolder.adapterClassName = FCBiddingMaxCustomAdapter::class.java.name
        listener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    override fun getSdkVersion() = SDK_VERSION

    override fun getAdapterVersion() = ADAPTER_VERSION

    override fun loadAdViewAd(
        parameters: MaxAdapterResponseParameters?,
        adFormat: MaxAdFormat?,
        activity: Activity,
        listener: MaxAdViewAdapterListener
    ) {
        // The flag is checked before any state changes, so a disabled request leaves adType and
        // the loaders as they were.
        if (!isFCBiddingEnabled(parameters)) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL)
            return
        }

        adType = AdType.BANNER
        // Each load gets a new storage instance.
        bannerLoader = FCBiddingBannerLoader(FCBiddingStorage(), mainHandler, timeoutMls)

        // Only exceptions thrown synchronously by loadAd reach onError; any other outcome goes
        // through the listener passed to the loader.
        executeWithErrorHandling(
            operation = { bannerLoader?.loadAd(parameters, activity, listener) },
            onError = { listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED) }
        )
    }

    override fun loadNativeAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity,
        listener: MaxNativeAdAdapterListener
    ) {
        if (!isFCBiddingEnabled(parameters)) {
            listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL)
            return
        }

        adType = AdType.NATIVE
        nativeLoader = FCBiddingNativeLoader(FCBiddingStorage(), mainHandler, timeoutMls)


        executeWithErrorHandling(
            operation = { nativeLoader?.loadAd(parameters, activity, listener) },
            onError = { listener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED) }
        )
    }

    override fun onDestroy() {
        executeWithErrorHandling {
            when (adType) {
                AdType.BANNER -> {
                    bannerLoader?.invalidate()
                    bannerLoader = null
                }

                AdType.NATIVE -> {
                    nativeLoader?.invalidate()
                    nativeLoader = null
                }

                else -> {}
            }
        }
    }

    private companion object {
        const val ADAPTER_VERSION = "1.0.2"
        const val SDK_VERSION = "1.0.2"
    }
}
