package com.miteza.native_ad

import ads.bidding9.BidUrlType
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.NativeAd2
import ads.nativead.model.NativeAdAdapter
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.common.models.AdData

/**
 * The part every loaded native ad shares, whatever network made it: the adapter ([eventNative]) that loaded it
 * hears its load result and tracked parameters, the wrapper that shows it hears impressions, clicks and view
 * failures through [NativeEventListener], and the screen's lifecycle pauses and resumes it.
 */
abstract class BaseNativeAd : NativeAd2 {

    /** What the wrapper showing the ad hears; set by it, cleared on [destroy]. */
    interface NativeEventListener {
        fun onAdImpressed()
        fun onAdImpressedSdk()
        fun onAdClicked()
        fun onAdViewFailed(errorInfo: ErrorInfo)
    }

    private var adapter: NativeAdAdapter? = null
    private var nativeEventListener: NativeEventListener? = null
    private var lifecycle: Lifecycle? = null
    private var loadedByFcBidding = false
    private var viewStub: View? = null

    override val eventNative: NativeAdAdapter?
        get() = adapter

    override val impressionTrackers: MutableSet<String> = HashSet()
    override val clickTrackers: MutableSet<String> = HashSet()
    override var placement: String? = null

    /** True once [invalidate] or [destroy] ran: later network callbacks must not reach the adapter. */
    var isInvalidated: Boolean = false
        private set

    val isLoadedByFcBidding: Boolean
        get() = loadedByFcBidding

    val maxNativeAdViewStub: View?
        get() = viewStub

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = this@BaseNativeAd.onResume()
        override fun onPause(owner: LifecycleOwner) = this@BaseNativeAd.onPause()
    }

    fun setEventNative(eventNative: NativeAdAdapter?) {
        adapter = eventNative
    }

    fun setNativeEventListener(listener: NativeEventListener?) {
        nativeEventListener = listener
    }

    /** Starts tracking [view], the view the ad was bound to. */
    abstract fun prepare(view: View)

    /** Undoes [prepare] for [view]. */
    abstract fun clear(view: View)

    open fun onPause() {}

    open fun onResume() {}

    open fun invalidate() {
        isInvalidated = true
    }

    open fun destroy() {
        invalidate()
        removeLifecycle()
        nativeEventListener = null
    }

    override fun setLifecycle(lifecycle: Lifecycle?) {
        removeLifecycle()
        this.lifecycle = lifecycle
        lifecycle?.addObserver(lifecycleObserver)
    }

    override fun removeLifecycle() {
        lifecycle?.removeObserver(lifecycleObserver)
        lifecycle = null
    }

    override fun setMaxNativeAdViewStub(ad: View) {
        viewStub = ad
    }

    override fun setLoadedByFcBidding(loadedByFcBidding: Boolean) {
        this.loadedByFcBidding = loadedByFcBidding
    }

    /** No network object to release here; networks that hold one override this. */
    override fun destroyMaxAd(onDestroy: () -> Unit) = onDestroy()

    protected fun notifyAdLoaded() {
        eventNative?.notifyAdLoaded(this)
    }

    protected fun notifyLoadFailed(reason: ErrorReason, message: String?) {
        notifyLoadFailed(ErrorInfo(reason, message), null)
    }

    protected fun notifyLoadFailed(errorInfo: ErrorInfo, failedHbAdData: AdData?) {
        eventNative?.notifyLoadFailed(errorInfo, failedHbAdData)
    }

    /** The app's own visibility rule saw the ad (see [ImpressionTracker]). */
    protected fun notifyAdImpressed() {
        eventNative?.onRecordImpression()
        nativeEventListener?.onAdImpressed()
    }

    /** The network's SDK reported its own impression. */
    protected fun notifyAdImpressedSdk() {
        nativeEventListener?.onAdImpressedSdk()
    }

    protected fun notifyAdClicked() {
        nativeEventListener?.onAdClicked()
    }

    protected fun notifyViewFailed(errorInfo: ErrorInfo) {
        nativeEventListener?.onAdViewFailed(errorInfo)
    }

    fun notifyAdParameterTracked(adParameterTracked: BidUrlType, isTracked: Boolean) {
        eventNative?.notifyAdParameterTracked(this, adParameterTracked, isTracked)
    }
}
