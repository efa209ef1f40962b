// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdResponse): a won bid as the SDK reports it. The stand-in's
// bids name the slot that was asked for and carry no markup from outside.
package com.amazon.device.ads

import android.os.Bundle

class DTBAdResponse internal constructor(
    private val adSize: DTBAdSize,
    private val bidId: String,
) {
    /** Creative id of the placeholder creative. */
    val crid: String?
        get() = "standin-${adSize.slotUUID}"

    /** Targeting keywords in the SDK's `key:value,` form: the slot name with its size, and the bid id. */
    val moPubKeywords: String
        get() = "amznslots:${slotName()},amzn_b:$bidId,amzn_h:standin,amznp:standin,"

    /** The bundle a display bid is rendered from; video bids have none. */
    val renderingBundle: Bundle?
        get() = if (adSize is DTBAdSize.DTBVideo) null else Bundle().apply {
            putString("bid_html_template", "<div>Amazon ${adSize.width}x${adSize.height}</div>")
            putString("amazon_ad_info", bidId)
        }

    /** Custom params a video bid is rendered with (its VAST request). */
    val defaultVideoAdsRequestCustomParams: Map<String, String>
        get() = if (adSize is DTBAdSize.DTBVideo) {
            mapOf("amznslots" to slotName(), "amzn_b" to bidId, "amzn_vid" to bidId)
        } else {
            emptyMap()
        }

    private fun slotName(): String = when (adSize) {
        is DTBAdSize.DTBVideo -> "v${adSize.width}x${adSize.height}p1"
        is DTBAdSize.DTBInterstitialAdSize -> "i9999x9999p1"
        else -> "m${adSize.width}x${adSize.height}p1"
    }
}
