/*
 * Checks that InlineBidAdapter accepts a Base64 bid response JSON in place of an ad view and
 * parses it in the background. It takes the bid's crid as ad id and its id as bid id, and reads
 * the Base64 adm as VAST video markup. An object that is not such a string leaves every field at
 * its default.
 */
package p.haeg.adapters

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InlineBidAdapterTest {

    /**
     * NO_WRAP keeps the encoding on one line, so it can sit inside a JSON string value with no
     * line breaks.
     */
    private fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    /**
     * loadAdData returns before the parse ends, so this polls every 10 ms for up to 5 s; on
     * timeout it simply returns and the assertions that follow fail.
     */
    private fun awaitParsed(adapter: InlineBidAdapter) {
        val until = System.currentTimeMillis() + 5_000
        // the VAST markup is the last thing the background parse sets
        while (adapter.getAdUnitId() == null && System.currentTimeMillis() < until) Thread.sleep(10)
    }

    @Test
    fun aBase64BidResponseInPlaceOfTheAdViewGivesItsCreativeAndVastMarkup() {
        val vast = "<VAST version=\"4.0\"><Ad id=\"a1\"/></VAST>"
        // The adm value is itself Base64, so the markup is decoded twice: once with the whole
        // response, then on its own.
        val bid = """{"id":"resp","seatbid":[{"bid":[{"id":"bid-7","crid":"creative-42","adm":"${base64(vast).trim()}"}]}]}"""
        val adapter = InlineBidAdapter()

        adapter.loadAdData(WeakReference(base64(bid)))
        awaitParsed(adapter)

        assertEquals("creative-42", adapter.getAdId())
        assertEquals("bid-7", adapter.bidId)
        assertEquals(vast, adapter.getData())
        assertEquals(AdMarkupType.VAST, adapter.getDataFormat())
        assertEquals(AdContentType.VIDEO, adapter.getAdType())
        assertEquals(vast, adapter.getAdUnitId())
    }

    @Test
    fun anAdViewThatIsNoBidStringIsNotRead() {
        val adapter = InlineBidAdapter()

        // A plain Any is not a bid string, so nothing is parsed and no wait is needed before
        // checking the defaults.
        adapter.loadAdData(WeakReference(Any()))

        assertEquals("", adapter.getAdId())
        assertNull(adapter.getData())
        assertEquals(AdMarkupType.UNKNOWN, adapter.getDataFormat())
    }
}
