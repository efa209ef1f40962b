/*
 * Extracts creative details from a PubMatic OpenWrap bid event: loadAdData fills the fields, and
 * the getters return them. Markup containing a VAST tag is stored as VAST, and anything else as
 * MRAID; clearData drops the stored content but keeps the creative ID and types.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import java.lang.ref.WeakReference
import org.json.JSONObject

class PubMaticBidAdapter(private val adFormat: AdFormat) : AbstractAdDataProvider<Any>() {

    private var creativeId: String = ""
    private var renderType: AdContentType = AdContentType.UNKNOWN
    private var contentType: AdMarkupType = AdMarkupType.UNKNOWN
    private var bidInfo: AdEventTracker? = null

    private var markupContent: String? = null

    private var vastContent: String? = null

    private var bidData: JSONObject? = null

    override fun loadAdData(adView: WeakReference<Any>) {
        // Loads only while creativeId is blank, and a bid without a creative ID leaves it blank,
        // so a later call loads again.
        if (creativeId.isBlank() && ClassUtils.isClassAvailable("com.pubmatic.sdk.openwrap.core.POBBidEvent")) {
            val event = (adView.get() as POBBidEvent)
            event.bid?.let { bid ->
                bidInfo = AdEventTracker(bid.partnerName, "openWrap", bid.price, "USD", bid.creativeId)
                creativeId = bid.creativeId ?: ""
                renderType = if (bid.isVideo) AdContentType.VIDEO else AdContentType.HTML
                val renderableContent = bid.renderableContent
                // Matches "<VAST" or "< VAST" in any case, such as "<vast version"; null
                // renderable content falls to the MRAID branch with null markup.
                if (renderableContent?.contains("<VAST", ignoreCase = true) == true ||
                    renderableContent?.contains("< VAST", ignoreCase = true) == true) {
                    contentType = AdMarkupType.VAST
                    vastContent = renderableContent
                } else {
                    contentType = AdMarkupType.MRAID
                    markupContent = renderableContent
                }
            }
        }
    }

    override fun getDataFormat(): AdMarkupType = contentType

    override fun getExtraData(): String? {
        return markupContent
    }

    override fun getAdId(): String = creativeId

    override fun getAdType(): AdContentType = renderType

    override fun getEventSource(): AdEventTracker? = bidInfo

    override fun getData(): JSONObject? = bidData

    /**
     * Returns the VAST markup held here, which is null for MRAID bids.
     */
    override fun getAdUnitId(): String? {
        return vastContent
    }

    override fun clearData() {
        markupContent = null
        vastContent = null
        bidData = null
    }

    override fun release() {

    }
}
