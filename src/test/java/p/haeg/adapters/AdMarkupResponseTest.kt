/*
 * Packs ad markup the way the network's bid payload does: the "adunit" string is JSON with an ads
 * array, gzipped and then Base64-encoded. The payload is handed to AdMarkupResponse, which is
 * expected to unpack it and take the first ad's ad_markup. From its fields the reader derives the
 * creative id, the ad's own id, the markup, the content and markup types, and the format-specific
 * type. A payload that does not unpack leaves the getters at their empty defaults.
 */
package p.haeg.adapters

import android.util.Base64
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdMarkupResponseTest {

    private fun base64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /**
     * use closes the gzip stream before toByteArray is read. Closing finishes the stream and
     * writes its trailer, and without that the bytes would not decompress.
     */
    private fun gzipped(text: String): ByteArray =
        ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(text.toByteArray()) } }.toByteArray()

    /** A bid payload as the network sends it: its ad unit gzipped and Base64-encoded. */
    private fun payload(adMarkup: JSONObject): String {
        val adUnit = JSONObject().put("ads", JSONArray().put(JSONObject().put("ad_markup", adMarkup)))
        return JSONObject().put("adunit", base64(gzipped(adUnit.toString()))).toString()
    }

    @Test
    fun aPackedHtmlCreativeGivesItsCreativeIdAndMarkup() {
        val html = "<html><body>mraid ad</body></html>"
        val reader = AdMarkupResponse(AdFormat.INTERSTITIAL)

        // adm carries the creative Base64-encoded. The reader hands it back decoded as extra data,
        // and an HTML creative is classed as MRAID with NORMAL content.
        reader.loadAdData(
            WeakReference(payload(JSONObject().put("creative_id", "crid-9").put("id", "ad-1").put("adm", base64(html.toByteArray()))))
        )

        assertEquals("crid-9", reader.getAdId())
        // The adId property is the markup's "id", while getAdId() returns its creative_id.
        assertEquals("ad-1", reader.adId)
        assertEquals(AdMarkupType.MRAID, reader.getDataFormat())
        assertEquals(AdContentType.NORMAL, reader.getAdType())
        assertEquals(html, reader.getExtraData())
        assertEquals(AdFormatType.INTERSTITIAL_AD_JSON, reader.getFormatType())
    }

    @Test
    fun aVideoCreativeGivesItsLandingPageAndTrackers() {
        val reader = AdMarkupResponse(AdFormat.REWARDED)

        reader.loadAdData(
            WeakReference(
                payload(
                    JSONObject().put("creative_id", "crid-v").put("videoUrl", "https://cdn.example/v.mp4")
                        .put("clickUrl", "https://landing.example").put("trackingUrls", JSONArray().put("https://t.example/1"))
                )
            )
        )

        // A videoUrl field makes the content VIDEO and the data JSON, with clickUrl renamed to
        // landingPage and trackingUrls to trackers.
        val data = reader.getData()!!
        assertEquals(AdContentType.VIDEO, reader.getAdType())
        assertEquals(AdMarkupType.JSON, reader.getDataFormat())
        assertEquals("https://landing.example", data.getString("landingPage"))
        assertEquals("https://cdn.example/v.mp4", data.getString("videoUrl"))
        assertEquals("https://t.example/1", data.getJSONArray("trackers").getString(0))
    }

    @Test
    fun aPayloadWhoseAdUnitIsNotPackedLeavesNothingRead() {
        val reader = AdMarkupResponse(AdFormat.BANNER)

        reader.loadAdData(WeakReference(JSONObject().put("adunit", "not packed").toString()))

        assertEquals("", reader.getAdId())
        assertNull(reader.getData())
        assertEquals(AdMarkupType.UNKNOWN, reader.getDataFormat())
    }
}
