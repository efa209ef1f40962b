/*
 * Holds an inline bid response given as a Base64 string, decodes it on a background thread and
 * parses the first bid's creative id, bid id and markup. The markup is classified as VAST video or
 * MRAID HTML, and the getters expose those results. Until parsing finishes they return their
 * defaults.
 */
package p.haeg.adapters

import android.util.Base64
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject

class InlineBidAdapter : AbstractAdDataProvider<Any>() {
    @Volatile private var rawBiddingData: String? = null
    @Volatile private var markup: String? = null
    @Volatile private var vastData: String? = null
    @Volatile private var htmlData: String? = null
    @Volatile private var creativeId: String = ""
    @Volatile var bidId: String? = null
        private set
    @Volatile private var adFormatType: AdMarkupType = AdMarkupType.UNKNOWN
    @Volatile private var renderType: AdContentType = AdContentType.UNKNOWN

    override fun loadAdData(adView: WeakReference<Any>) {
        // Skips reloading once markup is present; clearData resets it so data can be loaded again.
        if (markup.isNullOrBlank().not()) return
        rawBiddingData = adView.get() as? String
        val biddingData = rawBiddingData ?: return

        BackgroundExecutor.execute {
            val decodedData = String(
                Base64.decode(biddingData, Base64.DEFAULT),
                StandardCharsets.UTF_8
            )
            parseBidJson(decodedData)
        }
    }

    @Synchronized
    private fun parseBidJson(decodedData: String) {
        val seatBid = JSONObject(decodedData)
            .findValue("seatbid") as JSONArray?

        val bidJson = seatBid?.getJSONObject(0)
            ?.getJSONArray("bid")
            ?.getJSONObject(0)

        if (bidJson != null) {
            creativeId = bidJson.optString("crid")
            bidId = bidJson.optString("id")
            // The markup may be Base64 encoded; if decoding fails it is used as is
            markup = bidJson.optString("adm").let { admMarkup ->
                try {
                    String(
                        Base64.decode(admMarkup, Base64.DEFAULT), StandardCharsets.UTF_8
                    )
                }catch (ignored: Exception) {
                    admMarkup
                }
            }

            if (markup != null) {
                // Markup starting with "<VAST" or "<?xml" in any letter case, such as "<?xml
                // version=...", counts as VAST; anything else is treated as HTML.
                if (markup?.startsWith("<VAST", ignoreCase = true) == true ||
                    markup?.startsWith("<?xml", ignoreCase = true) == true
                ) {
                    adFormatType = AdMarkupType.VAST
                    renderType = AdContentType.VIDEO
                    vastData = markup
                } else {
                    adFormatType = AdMarkupType.MRAID
                    renderType = AdContentType.HTML
                    htmlData = markup
                }
            }
        }
    }

    override fun release() {
    }

    override fun getDataFormat() = adFormatType
    override fun getAdType() = renderType

    override fun getAdId() = creativeId

    override fun getFormatType() = null
    /**
     * Only the raw data and the markup are reset; the ids, the types and the VAST and HTML strings
     * keep their last values.
     */
    override fun clearData() {
        rawBiddingData = null
        markup = null
    }

    override fun getData(): String? = markup
    /**
     * getExtraData returns the HTML markup and getAdUnitId returns the VAST markup, as
     * parseBidJson sets them.
     */
    override fun getExtraData() = htmlData
    override fun getAdUnitId() = vastData

}
