package ads.events

import ads.bidding6.BiddingEventListener.BiddingType
import ads.loader.AdInfo2
import android.content.Context
import app.crashlogs.CrashLogsTracker
import crashinfo.CrashLogsInfoController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The crash logs keep which bidder failed last: a banner bidder's failure or timeout counts as one that will be
 * retried, a native bidder's as the last one; interstitial bidders are only logged.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsInfoListenerTest {

    private val info = CrashLogsInfoController(
        RuntimeEnvironment.getApplication().getSharedPreferences("crash_logs_test", Context.MODE_PRIVATE)
    )
    private val tracker = CrashLogsTracker(info)

    private fun adapter(unit: String) = object : AdInfo2 {
        override fun getTag() = "Prebid"
        override fun getAdType() = "banner"
        override fun getAdUnitId() = unit
    }

    @Test
    fun failuresAreKeptPerBiddingType() {
        AdsInfoListener(tracker, BiddingType.BANNER).logFailed(adapter("banner-unit"), "no bid")
        AdsInfoListener(tracker, BiddingType.NATIVE).onAdapterDetached(adapter("native-unit"))
        AdsInfoListener(tracker, BiddingType.INTERSTITIAL).logFailed(adapter("inter-unit"), "no bid")

        assertEquals("banner-unit", info.failedWithRetry)
        assertEquals("native-unit", info.failedLast)
        assertNull(info.loadingWithRetry)
    }
}
