/*
 * Pulls the bid response out of a Moloco fullscreen ad and keeps the first bid's creative id and
 * markup, but only when that markup starts like VAST or XML. loadAdData fills this state once, and
 * the getters then report it. clearData empties the reference and the bid fields, which lets a
 * later load run again.
 */
package p.haeg.adapters

import com.moloco.sdk.publisher.FullscreenAd
import java.lang.ref.WeakReference
import org.json.JSONObject

class BidMarkupAdData(private val adConfig: AdNetworkJsonConfig?, private val dataRefId: AdObjectType) :
    AbstractAdDataProvider<Any?>() {

    private var markup: String? = null
    private var bidResponse: JSONObject? = null
    private var adViewRef: WeakReference<Any?>? = null
    private var creativeId: String = ""
    /**
     * These MRAID/HTML defaults are what the getters report until a VAST markup is found.
     */
    private var adDataType: AdMarkupType = AdMarkupType.MRAID
    private var creativeType: AdContentType = AdContentType.HTML

    override fun loadAdData(adView: WeakReference<Any>) {
        // Runs only while creativeId is blank, so repeat calls after a successful load do nothing;
        // the class check keeps the Moloco type from being touched when that SDK is absent.
        if (creativeId.isBlank() && ClassUtils.isClassAvailable("com.moloco.sdk.publisher.FullscreenAd")) {
            // A view of any other type gives a reference to null, so the let below skips all work.
            adViewRef = WeakReference(adView.get() as? FullscreenAd)
            adViewRef?.get()?.let {
                // JSONObject parsing and the get calls on seatbid[0].bid[0] throw JSONException on
                // malformed JSON, an empty array or a missing "bid" key; only a missing "seatbid"
                // yields null.
                adConfig?.dataConfig?.let { config ->
                    AdDataExtractor2.extract(
                        dataRefId, adViewRef!!.get()!!, config.key, config.md
                    )?.getResult()?.let { responseString ->
                        JSONObject(responseString).also { response ->
                            val firstBid =
                                response.optJSONArray("seatbid")?.getJSONObject(0)?.getJSONArray("bid")
                                    ?.getJSONObject(0)
                            firstBid?.let {
                                // optString gives "" for a missing "crid", which leaves creativeId
                                // blank so the next load tries again.
                                creativeId = it.optString("crid")
                                markup = it.optString("adm")
                            }
                            bidResponse = response
                        }
                    }
                }
                // Only VAST markup is kept; any other markup is dropped.
                markup?.let { markupStr ->
                    if (markupStr.startsWith("<VAST", ignoreCase = true) || markupStr.startsWith(
                            "<?xml", ignoreCase = true
                        )
                    ) {
                        // Example: "<?xml version=..." and "<vast ..." both match
                        // case-insensitively, so any XML prolog switches the format to VAST video.
                        adDataType = AdMarkupType.VAST
                        creativeType = AdContentType.VIDEO
                    } else {
                        markup = null
                    }
                }
            }
        }
    }

    override fun release() {}

    override fun getData(): String? = markup

    override fun getDataFormat(): AdMarkupType = adDataType

    override fun getAdType(): AdContentType = creativeType

    override fun getAdId(): String = creativeId

    override fun clearData() {
        // Emptying creativeId here is what re-enables loadAdData.
        adViewRef?.clear()
        adViewRef = null
        bidResponse = null
        creativeId = ""
        markup = null
    }

    override fun getExtraData(): Nothing? = null

}
