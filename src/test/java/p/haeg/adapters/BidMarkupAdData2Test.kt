/*
 * Feeds BidMarkupAdData2 a bid response in two wrappings: URL-encoded inside an adMarkup JSON
 * field, or Base64 of the whole response. Either way it expects the creative id and markup from
 * the first bid of the first seatbid. Text that is neither leaves the id empty and the data null.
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
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BidMarkupAdData2Test {

    private val html = "<div id=\"ad\">creative</div>"
    /**
     * The HTML's quotes are escaped so the markup can sit inside the adm JSON string.
     */
    private val bidResponse = """{"seatbid":[{"bid":[{"crid":"crid-9","adm":"${html.replace("\"", "\\\"")}"}]}]}"""

    @Test
    fun aUrlEncodedBidResponseGivesTheFirstBidsCreativeAsMraid() {
        val data = BidMarkupAdData2()

        // URLEncoder turns the response into form-encoded text, which the reader is expected to
        // decode before parsing.
        data.loadAdData(WeakReference("""{"adMarkup":"${URLEncoder.encode(bidResponse, "utf-8")}"}"""))

        assertEquals("crid-9", data.getAdId())
        assertEquals(html, data.getData())
        assertEquals(AdMarkupType.MRAID, data.getDataFormat())
        assertEquals(AdContentType.HTML, data.getAdType())
        assertEquals(html, data.getExtraData())
    }

    @Test
    fun aBase64BidResponseIsDecodedFirst() {
        val data = BidMarkupAdData2()

        data.loadAdData(WeakReference(Base64.encodeToString(bidResponse.toByteArray(), Base64.NO_WRAP)))

        assertEquals("crid-9", data.getAdId())
        assertEquals(html, data.getData())
    }

    @Test
    fun textThatIsNeitherIsNotParsed() {
        val data = BidMarkupAdData2()

        data.loadAdData(WeakReference("not a bid"))

        assertEquals("", data.getAdId())
        assertNull(data.getData())
    }
}
