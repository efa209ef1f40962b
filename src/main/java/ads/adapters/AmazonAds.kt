/*
 * Builds Amazon ad requests and turns keyword strings into HTML or VAST markup. Keyword strings
 * are comma-separated key:value pairs. Extraction goes through AdHelper.extractKeywordValue, while
 * buildDisplayAdHtml splits the string itself. Consent comes from BannerAdHelper.fieldResolver,
 * both for request targeting and for applying GDPR state.
 */
package ads.adapters

import ads.analytics2.BannerAdHelper
import android.content.Context
import app.gdpr3.GdprState
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import java.util.Locale

internal object AmazonAds {
    private const val htmlTemplate =
        """<div style="display:inline-block">
        <div id="__dtbAd__" overflow:hidden;">
           <!--Placeholder for the Ad -->
        </div>
        <script type="text/javascript" src="mraid.js"></script>
        <script type="text/javascript" src="https://c.amazon-adsystem.com/dtb-m.js"></script>
        <script type="text/javascript">
           amzn.dtb.loadAd(%s);
        </script>
     </div>"""
    private const val vastTemplate =
        """<?xml version="1.0" encoding="UTF-8"?>
<VAST version="2.0">
<Ad id="1">
<Wrapper>
<AdSystem>MoPub</AdSystem>
<VASTAdTagURI><![CDATA[%s]]></VASTAdTagURI>
</Wrapper>
</Ad>
</VAST>"""

    private fun quote(s: String) = "\"$s\""

    /**
     * One flag switches logging and testing mode together.
     */
    fun setLoggingEnabled(enable: Boolean) {
        AdRegistration.enableLogging(enable)
        AdRegistration.enableTesting(enable)
    }

    fun extractAmazonKeywords(keywords: String?): String? {
        return AdHelper.extractKeywordValue(keywords, "amznp:")
    }

    /**
     * A missing keyword becomes an empty string.
     */
    fun getAmazonKeywordsOrEmpty(keywords: String?): String {
        return extractAmazonKeywords(keywords).orEmpty()
    }

    fun createAdRequest(context: Context, size: DTBAdSize): DTBAdRequest {
        val request = DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION))
        request.setSizes(size)
        // The us_privacy target is added only when a consent string exists.
        BannerAdHelper.fieldResolver.getCcpaConsent(context)?.let {
            request.putCustomTarget("us_privacy", it)
        }
        return request
    }

    fun buildDisplayAdHtml(keywords: String): String {
        val map = mutableMapOf<String, String>()
        // Each entry is split on colons, with the first part as key and the last as value, so an
        // entry without a colon maps to itself. Later duplicates overwrite earlier ones.
        keywords.split(",").forEach {
            val key = it.split(":").first()
            map[key] = it.split(":").last()
        }
        // Only the slot keys that are present are kept, in a fixed order and quoted. For example,
        // amznslots=a and amzn_h=c give "a","c" as the loadAd argument.
        val slotsFormatted =
            listOfNotNull(map["amznslots"], map["amzn_b"], map["amzn_h"]).joinToString(",") { quote(it) }
        return String.format(
            htmlTemplate,
            slotsFormatted
        )
    }

    fun buildVastXml(url: String, params: String, keywords: String): String {
        // Each name in params fills the next %s of url in order. "timestamp" becomes the current
        // wall-clock millis, and any other name becomes its keyword value, or an empty string if
        // it is absent.
        val urlParams = params.split(',')
            .map {
                when (it) {
                    "timestamp" -> System.currentTimeMillis().toString()
                    else -> AdHelper.extractKeywordValue(keywords, it).orEmpty()
                }
            }
            .toTypedArray()
        val adTagUrl = String.format(url, *urlParams)
        return String.format(
            Locale.US,
            vastTemplate, adTagUrl
        )
    }

    fun applyGdprConsent(context: Context, gdprState: GdprState) {
        BannerAdHelper.fieldResolver.applyGdprConsent(context, gdprState)
    }
}
