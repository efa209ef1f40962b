/*
 * Turns an Amazon bid carried in local extras into an MREC-sized static HTML ad. loadNativeAd
 * parses the comma-separated keyword string into processedKeywords, then hands off to the
 * superclass. createStaticAd reads three entries from that map, quotes them into the HTML
 * template, and wraps the page in a waterfall for AmazonStaticNativeAd. Because processedKeywords
 * is instance state, createStaticAd only sees this bid's values after loadNativeAd has run on the
 * same object.
 */
package co.n4

import android.app.Activity
import android.content.Context

import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.MiteZaCommonMRECBiddingAd
import com.miteza.native_ad.MiteZaCommonMRECStaticAd

import ads.adapters.AmazonAds
import ads.bidding9.AdSize2
import ads.cache.AdCacheLifetimes
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import waterfall.Waterfall
import app.ads.amazon.AmazonBid
import app.ads.waterfall.HtmlWaterfallProvider
import app.logging.Logger
import app.waterfall.WaterfallQueue

import java.util.HashMap
import java.util.LinkedHashMap

// amazon bidding mrec
open class AmazonNativeMRECInHouseBiddingAd : MiteZaCommonMRECBiddingAd() {

    /**
     * Stays empty until loadNativeAd parses the keyword string, so earlier lookups return null.
     */
    private var processedKeywords: Map<String, String> = LinkedHashMap()

    /**
     * getValue throws if the key is absent, and the cast throws if the value is not a String;
     * extrasAreValid checks both first.
     */
    override fun getKeywords(serverExtras: Map<String, String>, localExtras: Map<String, Any>): String =
        localExtras.getValue("AMAZON_FULL_KEYWORDS") as String

    /**
     * Returns false when the keywords are missing, are not a String, or are empty.
     */
    override fun extrasAreValid(
        serverExtras: Map<String, String>,
        localExtras: Map<String, Any>
    ): Boolean = (localExtras["AMAZON_FULL_KEYWORDS"] as? String)?.isNotEmpty() == true

    override fun getBidderId(keywords: String): String? = AmazonAds.extractAmazonKeywords(keywords)

    override val expirationTimeMs: Long get() = AdCacheLifetimes.primaryLifetime

    override val networkAdType: MediationSource get() = MediationSource.AmazonMREC

    override fun getCreativeId(keywords: String, localExtras: Map<String, Any>): NativeAdInfo? {
        // Safe casts turn a missing or wrongly typed extra into null, which is passed on to
        // AmazonBid.create.
        val revenue = localExtras["AMAZON_REVENUE"] as? Double
        val creativeId = localExtras["AMAZON_CREATIVE_ID"] as? String
        return AmazonBid.create(keywords, revenue, creativeId)
    }
    override fun createStaticAd(
        customEventNative: CustomEventNative,
        activity: Activity,
        localExtras: Map<String, Any>
    ): MiteZaCommonMRECStaticAd {

        val html = getHtmlData()
        val waterFall = if (html.isNotEmpty()) {
            // Copies the caller's extras so adding the banner flag does not change the map the
            // caller passed in.
            val usedExtras = HashMap<String, Any?>(localExtras).apply { put("IS_AMAZON_BANNER", true) }
            HtmlWaterfallProvider.createWaterfall(html, AdSize2.AD_MREC, usedExtras)
        } else {
            Logger.warn("html script supposed to be not empty")
            WaterfallQueue()
        }

        return AmazonStaticNativeAd(customEventNative, activity, waterFall)
    }

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: MutableMap<String, Any>,
        serverExtras: MutableMap<String, String>
    ) {
        // The cast throws if the keywords are absent. Parsing happens before the superclass call,
        // so the map is current for any later createStaticAd.
        processedKeywords = (localExtras["AMAZON_FULL_KEYWORDS"] as String).putKeywordsToMap()
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)
    }

    private fun getHtmlData(): String {

        // Each value is wrapped in double quotes and joined with commas, so
        // "amznslots:s1,amzn_b:b2,amzn_h:h3" gives "s1","b2","h3". A missing key becomes "null"
        // inside quotes.
        val tmp = listOf(
            processedKeywords["amznslots"],
            processedKeywords["amzn_b"],
            processedKeywords["amzn_h"]
        ).joinToString(",") { """"$it"""" }

        // The joined list fills the single %s, which is the argument list of amzn.dtb.loadAd.
        return String.format(HTML_DATA_TEMPLATE, tmp)
    }

    /**
     * Only passes its arguments to the shared MREC static ad; it adds no behaviour of its own.
     */
    class AmazonStaticNativeAd(customEventNative: CustomEventNative, activity: Activity, waterfall: Waterfall) :
        MiteZaCommonMRECStaticAd(customEventNative, activity, waterfall)

    // Parses comma separated "key:value" pairs
    private fun String.putKeywordsToMap(): Map<String, String> {

        /**
         * A LinkedHashMap keeps the pairs in input order. If a key repeats, the later value
         * overwrites the earlier one.
         */
        val map = LinkedHashMap<String, String>()

        split(",").forEach {
            val tmp = it.split(":")
            // first and last are the same for a pair without a colon, so "x" maps x to x. If a
            // value contains a colon, only its final segment is kept, so "a:b:c" maps a to c.
            map[tmp.first()] = tmp.last()
        }

        return map
    }

    companion object {

        /**
         * HTML page for a 300x250 slot. Its only format slot is the %s that getHtmlData fills.
         */
        private const val HTML_DATA_TEMPLATE = """<!DOCTYPE html>
<html>
   <head>
      <!-- Adgroup is ADGROUP_ID_PLACEHOLDER -->
      <meta http-equiv="Content-Security-Policy" content="upgrade-insecure-requests">
      <meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no">
      <style> body { margin:0; padding:0; overflow:hidden; background:transparent; } </style>
      <script src="mraid.js"></script>  <script type="text/javascript"> function webviewDidAppear() { if (typeof trackImpressionHelper == 'function') { trackImpressionHelper(); } }  </script>
   </head>
   <body>
      <div style="display:inline-block">
         <div id="__dtbAd__" style="width:300px; height:250px; overflow:hidden;">
            <!--Placeholder for the Ad -->
         </div>
         <script type="text/javascript" src="mraid.js"></script>
         <script type="text/javascript" src="https://c.amazon-adsystem.com/dtb-m.js"></script>
         <script type="text/javascript">
            amzn.dtb.loadAd(%s);
         </script>
      </div>
   </body>
</html>"""
    }
}
