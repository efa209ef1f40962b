package co.n2

import ads.adapters.AmazonAds
import ads.nativead.model.NativeAdInfo
import android.content.Context
import app.ads.amazon.AmazonBid
import co.`milavia`.bricks.ads.in_house_mediation.InHouseBannerAdapter
import com.common.models.AdData

/**
 * The Amazon (TAM) banner header bid's ad: the won slot's keywords become Amazon's display-ad
 * HTML, shown in the in-house banner view, as the Amazon MREC bid's ad renders its rectangle.
 */
class AmazonBannerInHouseBidding : InHouseBannerAdapter() {

    /** Extras of the last load; empty until load runs. */
    private var processedKeywords = emptyMap<String, Any>()

    override fun extrasAreValid(localExtras: Map<String, Any>): Boolean =
        (localExtras["AMAZON_FULL_KEYWORDS"] as? String)?.isNotEmpty() == true

    override fun getBidderId(keywords: String): String? = AmazonAds.extractAmazonKeywords(keywords)

    override fun getCreativeId(keywords: String, localExtras: Map<String, Any>): NativeAdInfo? =
        AmazonBid.create(keywords, localExtras["AMAZON_REVENUE"] as? Double, localExtras["AMAZON_CREATIVE_ID"] as? String)

    override fun getHtmlData(): String =
        AmazonAds.buildDisplayAdHtml(processedKeywords["AMAZON_FULL_KEYWORDS"] as? String ?: "")

    override fun getKeywords(localExtras: Map<String, Any>): String =
        localExtras.getValue("AMAZON_FULL_KEYWORDS") as String

    override fun load(context: Context, adData: AdData) {
        // Stored before super.load, which reads the HTML.
        processedKeywords = adData.localExtras
        super.load(context, adData)
    }
}
