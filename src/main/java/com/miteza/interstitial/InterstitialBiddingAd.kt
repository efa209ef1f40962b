/*
 * Base for bidding interstitials. loadAd marks the start, runs the subclass's loadAdInternal under
 * a timeout, and turns a timeout into a failure event and false. Subclasses share adEvents, which
 * is exposed read-only as events, along with the shown and invalidated flags and the SDK init
 * subscription that invalidate disposes.
 */
package com.miteza.interstitial

import android.app.Activity
import android.content.Context
import ads.SdkSettings
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.NativeAdInfo
import rx.DisposableUtil
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeout
import io.reactivex.rxjava3.disposables.Disposable

abstract class InterstitialBiddingAd {

    val events: StateFlow<AdEvent>
        get() = adEvents
    protected lateinit var idsProvider: LazyAdHolder<out NativeAdInfo?>
    protected val adEvents = MutableStateFlow<AdEvent>(AdEvent.None)
    protected var isInvalidated = false
    protected var isShowed = false
    protected var sdkInitDisposable: Disposable? = null

    fun getAdCreativeIdBundleInner(): NativeAdInfo? {
        // idsProvider is set only by a subclass during a load, so before that this returns null
        // instead of throwing.
        return if (::idsProvider.isInitialized) {
            idsProvider.instance
        } else null
    }

    /**
     * Call it in case the ad is canceled
     */
    open fun invalidate() {
        DisposableUtil.disposeSafely(sdkInitDisposable)
        sdkInitDisposable = null
        isInvalidated = true
    }

    abstract suspend fun showAd(activity: Activity)

    abstract fun isAdReadyToShow(): Boolean

    suspend fun loadAd(context: Context, localExtras: Map<String, Any>, serverExtras: Map<String, String>): Boolean {
        adEvents.value = AdEvent.AdStartLoad

        return try {
            // On timeout, withTimeout cancels loadAdInternal's suspension, which subclasses can
            // hook to clean up. The timeout exception is caught here, but other exceptions, such
            // as an SDK init error, reach the caller.
            withTimeout(SdkSettings.writeTimeoutMs, block = { loadAdInternal(context, localExtras, serverExtras) })
        } catch (e: TimeoutCancellationException) {
            adEvents.value = AdEvent.AdFailedToLoad("Ad load timeout")
            false
        }

    }


    protected abstract suspend fun loadAdInternal(context: Context, localExtras: Map<String, Any>, serverExtras: Map<String, String>): Boolean
}
