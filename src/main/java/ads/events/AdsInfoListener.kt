/*
 * Relays bidding events for one ad format to a CrashLogsTracker and logs them under that format's
 * tag. Start, end and keyword events only log. Adapter failures and timeouts both count as
 * failures, and a ready adapter counts as loading. BANNER reports through the "WithRetry" tracker
 * callbacks and NATIVE through the "Last" ones, while any other type only logs.
 */
package ads.events

import ads.bidding6.BiddingEventListener
import ads.loader.AdInfo2
import app.crashlogs.CrashLogsTracker
import logging.PrivacyLogger

class AdsInfoListener(private val adsInfoWatcher: CrashLogsTracker, private val type: BiddingEventListener.BiddingType) : BiddingEventListener {

    override fun onBidStart() {
        PrivacyLogger.forTag(type.tag).info( "No adapters")
    }

    override fun setKeywords(keywords: String?) {
        PrivacyLogger.forTag(type.tag).info( "Done " + keywords)
    }

    /**
     * The adapter may be null, and then the tracker gets a null ad unit id and the log shows
     * "null" as the tag.
     */
    override fun logFailed(adapter: AdInfo2?, errorMessage: String?) {
        PrivacyLogger.forTag(type.tag).info("${adapter?.getTag()} failed $errorMessage")
        when (type) {
            BiddingEventListener.BiddingType.BANNER -> adsInfoWatcher.onFailedWithRetry(adapter?.getAdUnitId())
            BiddingEventListener.BiddingType.NATIVE -> adsInfoWatcher.onFailedLast(adapter?.getAdUnitId())
            else -> { }
        }
    }

    /**
     * Nothing is logged here, only the tracker is told; other types do nothing at all.
     */
    override fun onAdapterReady(adapter: AdInfo2) {
        when (type) {
            BiddingEventListener.BiddingType.BANNER -> adsInfoWatcher.onLoadingWithRetry(adapter.getAdUnitId())
            BiddingEventListener.BiddingType.NATIVE -> adsInfoWatcher.onLoadingLast(adapter.getAdUnitId())
            else -> { }
        }
    }

    override fun onBidEnd() {
        PrivacyLogger.forTag(type.tag).info("Disabled")
    }

    /**
     * A detached adapter is logged as a timeout but reported to the tracker exactly as a failure.
     */
    override fun onAdapterDetached(adapter: AdInfo2) {
        PrivacyLogger.forTag(type.tag).info("${adapter.getTag()} timeout")
        when (type) {
            BiddingEventListener.BiddingType.BANNER -> adsInfoWatcher.onFailedWithRetry(adapter.getAdUnitId())
            BiddingEventListener.BiddingType.NATIVE -> adsInfoWatcher.onFailedLast(adapter.getAdUnitId())
            else -> { }
        }
    }

}
