/*
 * Checks how the NativeAdEventsObserver instance routes failures. A load failure tagged with a
 * source must reach only the listeners registered for that source. A timeout reported for an
 * adapter must reach them as a show failure with NETWORK_TIMEOUT. Recorder stores each failure as
 * a "kind:reason" string, so both order and content are checked with one list comparison.
 */
package com.miteza.native_ad

import ads.nativead.model.CommentsRepliesAdSource
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdEventsListener
import ads.nativead.model.NativeAdSource
import org.junit.Assert.assertEquals
import org.junit.Test

class NativeAdEventsObserverTest {

    private class Recorder : NativeAdEventsListener {
        val events = mutableListOf<String>()
        override fun onLoadFailed(errorInfo: ErrorInfo) { events += "load:${errorInfo.reason}" }
        override fun onShowFailed(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String, errorInfo: ErrorInfo) {
            events += "show:${errorInfo.reason}"
        }
        override fun onShown(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {}
        override fun onDismissed() {}
        override fun onClicked(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {}
        override fun onRenderFailed(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String, errorInfo: ErrorInfo) {}
    }

    @Test
    fun aFailureReachesOnlyTheListenersOfItsSourceAndATimeoutIsAShowFailure() {
        // The listeners added here are removed in finally, even when an assertion fails, so they
        // do not stay registered on the instance getInstance returns.
        val observer = NativeAdEventsObserver.getInstance()
        val feed = Recorder()
        val replies = Recorder()
        observer.addListener(NativeAdSource, feed)
        observer.addListener(CommentsRepliesAdSource, replies)
        try {
            // attachSourceType tags the failure with NativeAdSource, which decides which listeners
            // hear it.
            observer.onAdFailed(ErrorInfo(ErrorReason.NETWORK_NO_FILL).attachSourceType(NativeAdSource))
            val adapter: NativeAdAdapter = co.n4.AmazonNativeVastInHouseBiddingAd()
            // The timeout is passed with the adapter's own type and tier name. Only the feed
            // recorder is expected to hear it, as a show failure.
            observer.notifyAdTimeout(adapter, adapter.nativeAdType, adapter.tierName)

            assertEquals(listOf("load:NETWORK_NO_FILL", "show:NETWORK_TIMEOUT"), feed.events)
            // The replies recorder, registered under another source, must hear nothing.
            assertEquals(emptyList<String>(), replies.events)
        } finally {
            observer.removeListener(NativeAdSource, feed)
            observer.removeListener(CommentsRepliesAdSource, replies)
        }
    }
}
