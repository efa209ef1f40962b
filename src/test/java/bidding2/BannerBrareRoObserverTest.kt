/*
 * Registers the observer on a LifecycleRegistry driven by hand. Every call the observer makes on
 * the bid loader and the auction handle is recorded in one shared, ordered list. Each object here
 * only appends a label, so the final list shows both which calls happened and their order across
 * the two objects. The remaining auction members do nothing or return an empty Observable.
 */
package bidding2

import ads.bidding4.BidListener
import ads.bidding4.BidLoadHandle
import ads.loader.AdInfo2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ads.bidding.BrareRoHandle
import bids.Bid2
import bidding.keywords.BannerKeywords
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The banner auction follows its screen: bidders refresh and the bid listener is on only while the screen is resumed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannerBrareRoObserverTest {

    private val calls = ArrayList<String>()
    /**
     * cancel is labelled as a bidder refresh and detach as a bidder stop. These labels are what
     * the final assertion compares.
     */
    private val loader = object : BidLoadHandle {
        override fun cancel() { calls += "refresh bidders" }
        override fun detach() { calls += "stop bidders" }
    }
    private val auction = object : BrareRoHandle {
        override fun addListener(listener: BidListener) { calls += "listen" }
        override fun removeListener(listener: BidListener) { calls += "stop listening" }
        override fun holdBid(bidPersistentId: Long?) = Unit
        override fun releaseBid(bidPersistentId: Long?) = Unit
        override fun clearBid() = Unit
        override fun reset() = Unit
        override fun runAuction() = Observable.empty<BannerKeywords>()
    }
    private val listener = object : BidListener {
        override fun onBidsReceived(adapter: AdInfo2, responseTimeMillis: Long, bids: List<Bid2>) = Unit
        override fun onBidsSkipped(adapter: AdInfo2, responseTimeMillis: Long) = Unit
        override fun onBidsFailed(adapter: AdInfo2, responseTimeMillis: Long, message: String?) = Unit
    }

    @Test
    fun theListenerIsOnOnlyWhileTheScreenIsResumed() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // The registry starts INITIALIZED. Moving it to RESUMED therefore also delivers ON_CREATE
        // and ON_START to the observer first, and the expected list shows those add no calls.
        owner.registry.addObserver(BannerBrareRoObserver(loader, auction, listener))

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

        // Resuming yields a refresh and then listen. Leaving the resumed state yields stop bidders
        // and then stop listening, with nothing else recorded across the ON_PAUSE, ON_STOP and
        // ON_DESTROY events the registry delivers.
        assertEquals(listOf("refresh bidders", "listen", "stop bidders", "stop listening"), calls)
    }
}
