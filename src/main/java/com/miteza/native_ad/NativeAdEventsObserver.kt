package com.miteza.native_ad

import ads.bidding9.BidUrlType
import ads.nativead.model.AdSourceType
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.ExtraDetails
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdEventsListener
import timber.log.Timber

/**
 * One place where every native adapter and loader reports what happens to its ads, so that each ad source
 * (feed, comments, replies …) hears the failures of its own slots without holding its adapters: listeners
 * register per [AdSourceType]; a failure goes to the listeners of the source it belongs to.
 */
class NativeAdEventsObserver private constructor() {

    private val listeners = LinkedHashMap<AdSourceType, MutableSet<NativeAdEventsListener>>()

    @Synchronized
    fun addListener(sourceType: AdSourceType, listener: NativeAdEventsListener) {
        listeners.getOrPut(sourceType) { LinkedHashSet() }.add(listener)
    }

    @Synchronized
    fun removeListener(sourceType: AdSourceType, listener: NativeAdEventsListener) {
        listeners[sourceType]?.let {
            it.remove(listener)
            if (it.isEmpty()) listeners.remove(sourceType)
        }
    }

    @Synchronized
    private fun listenersOf(sourceType: AdSourceType?): List<NativeAdEventsListener> =
        if (sourceType == null) listeners.values.flatten() else listeners[sourceType]?.toList().orEmpty()

    fun onAdRequested(adapter: NativeAdAdapter, adType: ExtraDetails, tierName: String, sourceType: AdSourceType) {
        Timber.tag(TAG).d("requested %s %s for %s", adType, tierName, sourceType.sourceName)
    }

    fun onKeywordsRequested(sourceType: AdSourceType) {
        Timber.tag(TAG).d("bidding keywords requested for %s", sourceType.sourceName)
    }

    fun onAdLoaded(adapter: NativeAdAdapter?) {
        Timber.tag(TAG).d("loaded %s", adapter?.tierName)
    }

    /** A load failed; an error not yet tagged with its source reaches every source's listeners. */
    fun onAdFailed(errorInfo: ErrorInfo) {
        listenersOf(errorInfo.sourceType).forEach { it.onLoadFailed(errorInfo) }
    }

    /** A loaded ad could not be shown. */
    fun notifyAdFailed(adapter: NativeAdAdapter, adType: ExtraDetails, tierName: String, errorInfo: ErrorInfo) {
        listenersOf(adapter.nativeAdSourceType).forEach { it.onShowFailed(adapter, adType, tierName, errorInfo) }
    }

    /** The ad did not arrive in time to be shown: a show failure with the timeout reason. */
    fun notifyAdTimeout(adapter: NativeAdAdapter, adType: ExtraDetails, tierName: String) {
        notifyAdFailed(adapter, adType, tierName, ErrorInfo(ErrorReason.NETWORK_TIMEOUT))
    }

    fun onNativeAdParameterTracked(adapter: NativeAdAdapter?, parameter: BidUrlType, isTracked: Boolean) {
        Timber.tag(TAG).d("%s tracked=%s for %s", parameter, isTracked, adapter?.tierName)
    }

    fun onNativeAdVerified(adapter: NativeAdAdapter?, result: String) {
        Timber.tag(TAG).d("verified %s: %s", adapter?.tierName, result)
    }

    companion object {
        private const val TAG = "NativeAdEvents"
        private val instance = NativeAdEventsObserver()

        @JvmStatic
        fun getInstance(): NativeAdEventsObserver = instance
    }
}
