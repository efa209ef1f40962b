/*
 * Checks that PubMaticBidAdapter reads a bid out of a POBBidEvent: its creative id, whether the
 * markup is VAST video or MRAID, and the price with an openWrap source. Only the first event
 * loaded is taken.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PubMaticBidAdapterTest {

    /**
     * The minimal POBBidEvent the adapter receives, through a WeakReference, wrapping a given bid.
     */
    private fun event(bid: POBBid) = object : POBBidEvent {
        override fun getBid() = bid
    }

    @Test
    fun theWinningVastBidGivesTheCreativeItsMarkupAndTheRevenueSource() {
        val adapter = PubMaticBidAdapter(AdFormat.REWARDED)

        adapter.loadAdData(WeakReference(event(POBBid("pubmatic", 1.25, "crid-7", true, "<VAST version=\"4.0\"/>"))))

        assertEquals("crid-7", adapter.getAdId())
        assertEquals(AdMarkupType.VAST, adapter.getDataFormat())
        assertEquals(AdContentType.VIDEO, adapter.getAdType())
        // For a VAST bid the markup comes back from getAdUnitId; for the HTML bid below it comes
        // from getExtraData and getAdUnitId stays null.
        assertEquals("<VAST version=\"4.0\"/>", adapter.getAdUnitId())
        assertEquals(1.25, adapter.getEventSource()!!.price, 0.0)
        // The source is openWrap although the bid names pubmatic, so it is not taken from that bid
        // field.
        assertEquals("openWrap", adapter.getEventSource()!!.source)
    }

    @Test
    fun anHtmlBidIsMraidAndALaterBidIsIgnored() {
        val adapter = PubMaticBidAdapter(AdFormat.BANNER)

        adapter.loadAdData(WeakReference(event(POBBid("appnexus", 0.4, "crid-1", false, "<div>ad</div>"))))
        // This second event, though priced higher and VAST, changes nothing: all getters still
        // describe crid-1.
        adapter.loadAdData(WeakReference(event(POBBid("other", 9.0, "crid-2", true, "<VAST/>"))))

        assertEquals("crid-1", adapter.getAdId())
        assertEquals(AdMarkupType.MRAID, adapter.getDataFormat())
        assertEquals("<div>ad</div>", adapter.getExtraData())
        assertNull(adapter.getAdUnitId())
    }
}
