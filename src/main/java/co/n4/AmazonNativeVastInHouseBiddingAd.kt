/*
 * Converts Amazon VAST bid data from local extras into the JSON form the bidding native base class
 * loads from. loadNativeAdInternal first stores revenue and creative id, then configures VAST
 * headers from server extras. It then writes a JSON object into the mutable extras and delegates
 * to the superclass. extractCreativeID builds its bid from the stored revenue and creative id, so
 * it reflects the most recent load. A load counts as valid only when both the keywords and the adm
 * are non-empty.
 */
package co.n4

import android.content.Context

import com.miteza.native_ad.VastDefaultHeaderParamsHelper
import com.miteza.nativeads.BiddingNativeEvent

import ads.adapters.AmazonAds
import ads.cache.AdCacheLifetimes
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import app.ads.amazon.AmazonBid
import app.logging.SoftAssertions

import org.json.JSONArray
import org.json.JSONObject

open class AmazonNativeVastInHouseBiddingAd : BiddingNativeEvent() {
    /**
     * Set on each load and read by extractCreativeID. It is null when the extra is missing or is
     * not a String.
     */
    private var creativeId: String? = null

    private var revenue: Double? = null

    override fun loadNativeAdInternal(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: MutableMap<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        revenue = localExtras["AMAZON_REVENUE"] as? Double
        creativeId = localExtras["AMAZON_CREATIVE_ID"] as? String

        populateVideoHeaders(serverExtras)

        populateJsonBody(localExtras)
        super.loadNativeAdInternal(context, customEventNativeListener, localExtras, serverExtras)
    }

    override fun getKeywords(localExtras: Map<String, Any?>): String =
        localExtras.getValue("AMAZON_FULL_KEYWORDS") as String

    override fun extrasAreValid(localExtras: Map<String, Any?>): Boolean {
        val keywords = localExtras["AMAZON_FULL_KEYWORDS"] as? String
        if (keywords.isNullOrEmpty()) {
            return false
        }

        val adm = localExtras["AMAZON_VAST_ADM"] as? String
        return !adm.isNullOrEmpty()
    }

    override fun getBidderId(keywords: String): String? {
        val extractAmazonKeywords = AmazonAds.extractAmazonKeywords(keywords)
        // Records a soft failure when no bidder id can be extracted, but still returns the null or
        // empty result.
        SoftAssertions.assertFalse("keywords = $keywords", extractAmazonKeywords.isNullOrEmpty())
        return extractAmazonKeywords
    }

    override fun getNetworkAdType(): MediationSource = MediationSource.AmazonVast

    override val expirationTimeMs: Long get() = AdCacheLifetimes.secondaryLifetime

    override fun extractCreativeID(keywords: String): NativeAdInfo? {
        return AmazonBid.createVideoBid(keywords, revenue, creativeId)
    }

    private fun populateJsonBody(localExtras: MutableMap<String, Any?>) {
        // This cast throws if the adm is absent; extrasAreValid requires a non-empty adm.
        val bidResponse = localExtras["AMAZON_VAST_ADM"] as String

        val jsonResponseObject = JSONObject()
        try {
            jsonResponseObject.put(IMPRESSION_TRACKER, JSONArray())
            jsonResponseObject.put(CLICK_TRACKER, "")
            // Newlines are removed from the adm, so "<VAST>\n<Ad>" is stored as "<VAST><Ad>".
            jsonResponseObject.put(VIDEO, bidResponse.replace("\n", ""))
        } catch (t: Throwable) {
            // A failure is only reported. The object is still stored with whatever fields were
            // added before the error.
            SoftAssertions.failWithException(t)
        }

        // Written into the caller's mutable map, so the extras passed to the superclass carry the
        // JSON.
        localExtras["com_mopub_native_json"] = jsonResponseObject
    }

    private fun populateVideoHeaders(serverExtras: Map<String, String>) {
        VastDefaultHeaderParamsHelper.configureFromMap(serverExtras)
    }

    private companion object {

        const val IMPRESSION_TRACKER = "imptracker"
        const val CLICK_TRACKER = "clktracker"
        const val VIDEO = "video"
    }
}
