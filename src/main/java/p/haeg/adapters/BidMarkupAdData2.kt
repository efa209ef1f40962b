/*
 * Takes a bid's creative id and ad markup from a string ad object and classifies the markup as
 * VAST video or MRAID HTML. loadAdData decodes the raw string, either from a URL-decoded JSON
 * adMarkup field or through ClassUtils.decode. parseBidResponse then fills the fields that the
 * getters read. Once the markup is non-blank, further loads are skipped until clearData().
 */
package p.haeg.adapters

import java.lang.ref.WeakReference
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

class BidMarkupAdData2 : AbstractAdDataProvider<Any>() {

    var creativeId = ""
    var adMarkup: String? = null
    private var rawData: String? = null
    private var adMarkupType = AdMarkupType.UNKNOWN
    private var adContentType = AdContentType.UNKNOWN

    override fun loadAdData(adView: WeakReference<Any>) {

        // Prevents parsing twice. If the referent is not a String, or has been collected, nothing
        // is loaded.
        if (!adMarkup.isNullOrBlank()) return
        rawData = adView.get() as? String
        if (rawData == null) return

        BackgroundExecutor.runSafely {
            val decodedData = if (rawData?.startsWith("{") == true) {
                rawData?.let { JSONObject(it).optString("adMarkup") }
                    ?.let { encodedMarkup -> URLDecoder.decode(encodedMarkup, "utf-8") }
            } else {
                ClassUtils.decode(rawData)
            }
            decodedData?.let { parseBidResponse(it) }
        }
    }

    private fun parseBidResponse(decodedData: String) {
        val json = JSONObject(decodedData)
        // Only the first element of the bid array is read. optString turns a missing crid or adm
        // into an empty string, so adMarkup is non-null once a bid exists.
        val bidArray = json.findValue("bid") as JSONArray?
        val firstBid = bidArray?.getJSONObject(0)
        firstBid?.let {
            creativeId = it.optString("crid")
            adMarkup = it.optString("adm")
            // Markup that starts with <VAST or <?xml, ignoring case, counts as VAST video.
            // Anything else, even an empty string, counts as MRAID HTML.
            adMarkup?.let { adm ->
                if (adm.startsWith("<VAST", ignoreCase = true) || adm.startsWith(
                        "<?xml",
                        ignoreCase = true
                    )
                ) {
                    adMarkupType = AdMarkupType.VAST
                    adContentType = AdContentType.VIDEO
                } else {
                    adMarkupType = AdMarkupType.MRAID
                    adContentType = AdContentType.HTML
                }
            }
        }
    }

    override fun release() {}

    override fun getDataFormat(): AdMarkupType {
        return adMarkupType
    }

    override fun getAdType(): AdContentType {
        return adContentType
    }

    override fun getAdId(): String = creativeId
    override fun getFormatType(): Nothing? = null
    override fun getExtraData(): String? {
        return if (adMarkupType == AdMarkupType.MRAID) adMarkup else null
    }

    /**
     * creativeId, the markup type and the content type keep their values.
     */
    override fun clearData() {
        rawData = null
        adMarkup = null
    }

    override fun getData(): String? {
        return adMarkup
    }
}
