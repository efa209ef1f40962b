/*
 * Extracts the creative id, unit id and markup from a Vungle ad object, reaching the internal
 * AdPayload through the ad-object factory. parseAdView classifies the content as video or normal
 * from template URLs. It then fills JSON for video or native ads, or decoded MRAID HTML otherwise,
 * and records the markup type. getFormatType maps the ad format and markup type to a format type.
 * clearData drops the payload, HTML and JSON but keeps the creative id, unit id and types, so a
 * later parse still returns early.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.AdInternal
import com.vungle.ads.internal.model.AdPayload
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Represents structured ad data extracted from a Vungle ad.
 * Handles video, normal ads, and MRAID HTML-based ads.
 *
 * @property adFormat The format of the ad (e.g., rewarded, native).
 */
internal class VungleAdData(
    val adFormat: AdFormat
) : AbstractAdDataProvider<Any>() {

    private var payload: AdPayload? = null
    private var jsonData: JSONObject? = null
    private var html: String? = null
    var unitId: String? = null
        private set
    private var creativeId: String = ""
    private var mediaType: AdContentType = AdContentType.UNKNOWN
    private var dataType: AdMarkupType = AdMarkupType.UNKNOWN

    /**
     * Attempts to extract ad data from the provided Vungle ad object.
     */
    override fun parseAdView(adObject: WeakReference<Any>) {
        // Once a non-blank creative id has been recorded, later calls return immediately. A
        // missing Vungle SDK class or a collected ad object also ends the call.
        if (creativeId.isNotBlank() || !ClassUtils.isClassAvailable("com.vungle.ads.BaseAd") || adObject.get() == null) {
            return
        }

        try {
            val baseAdObject = adObject.get() as? BaseAd
            creativeId = baseAdObject?.creativeId ?: ""

            if (ClassUtils.isClassAvailable("com.vungle.ads.internal.AdInternal")) {
                val internalAd = AdObjectFactory.getAdObject<AdInternal>(
                    AdObjectType.VUNGLE_INTERNAL_AD_OBJECT,
                    AdInternal::class.java,
                    baseAdObject,
                    1
                )
                payload = internalAd?.advertisement
            }

            // When AdInternal is unavailable on a first parse, payload stays null, so the URL is
            // null and the ad is treated as NORMAL.
            unitId = payload?.adUnit()?.id
            // ORIGINAL_VIDEO_URL wins when it is non-blank. Otherwise MAIN_STREAM is taken even if
            // blank, and a blank result still counts as no video on the next line.
            val url = payload?.adUnit()?.templateSettings?.normalReplacements?.let {
                it["ORIGINAL_VIDEO_URL"]?.takeIf { videoUrl -> videoUrl.isNotBlank() } ?: it["MAIN_STREAM"]
            }

            mediaType = if (!url.isNullOrBlank()) AdContentType.VIDEO else AdContentType.NORMAL

            if (mediaType == AdContentType.VIDEO) {
                buildJsonPayload(payload, url)
                dataType = AdMarkupType.JSON
                // Full-screen video stops here with JSON data. Other formats continue and may
                // overwrite dataType and jsonData below.
                if (adFormat.isFullScreenFormat()) {
                    return
                }
            }

            val isNativeBanner = ClassUtils.isClassAvailable("com.vungle.ads.NativeAd") && adObject.get() is NativeAd

            // For example, a banner whose object is a NativeAd gets native JSON, while a plain
            // banner falls through to MRAID HTML extraction.
            if (adFormat == AdFormat.NATIVE || isNativeBanner) {
                dataType = AdMarkupType.JSON
                buildNativeJson(adObject.get(), payload)
            } else {
                dataType = AdMarkupType.MRAID
                extractHtml(payload)
            }

        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Builds a JSON payload for video ads.
     */
    private fun buildJsonPayload(payload: AdPayload?, videoUrl: String?) {
        if (payload == null || payload.adUnit() == null) return

        val templateSettings = payload.adUnit()?.templateSettings

        // The landing page falls back in order: a non-blank CTA_BUTTON_URL, then a non-blank
        // deeplinkUrl, then AppStoreLinkResolver's result for APP_STORE_ID.
        val landingPage = (templateSettings?.normalReplacements
            ?.get("CTA_BUTTON_URL")
            ?.takeIf { it.isNotBlank() }
            ?: payload.adUnit()?.deeplinkUrl)
            ?.takeIf { it.isNotBlank() }
            ?: AppStoreLinkResolver.resolve(
                templateSettings
                    ?.normalReplacements
                    ?.get("APP_STORE_ID")
            )

        val thumbnailUrl =
            templateSettings?.cacheableReplacements?.get("APP_ICON")?.url
                ?: templateSettings?.cacheableReplacements?.get("EC_IMAGE")?.url

        val trackers = JSONArray().apply {
            // Every tracker URL list in tpat is flattened into one array, so the event keys are
            // lost.
            payload.adUnit()?.tpat?.values?.flatten()?.forEach { put(it) }
        }

        val description = templateSettings
            ?.normalReplacements
            ?.get("APP_LONG_DESCRIPTION")

        // org.json put with a null value removes the key, so absent fields are simply left out of
        // the object.
        jsonData = JSONObject().apply {
            put("landingPage", landingPage)
            put("videoUrl", videoUrl)
            put("iconUrl", thumbnailUrl)
            put("description", description)
            put("trackers", trackers)
        }
    }
    /**
     * Extracts HTML ad string from the payload.
     */
    private fun extractHtml(payload: AdPayload?) {
        if (payload == null) return

        // The compressed EC_HTML is used only when EC_HTML_COMPRESS equals the string "true".
        // Otherwise ADM_HTML is decoded if non-blank, and html is left unchanged when it is blank.
        if (payload.getMRAIDArgsInMap()["EC_HTML_COMPRESS"].equals("true")) {
            html = ClassUtils.decompress(payload.getMRAIDArgsInMap()["EC_HTML"])
        } else {
            val rawHtml = payload.getMRAIDArgsInMap()["ADM_HTML"]
            if (!rawHtml.isNullOrBlank()) {
                html = ClassUtils.decode(rawHtml)
            }
        }
    }

    /**
     * Builds JSON payload for native ads.
     */
    private fun buildNativeJson(adObject: Any?, payload: AdPayload?) {
        val thumbnailUrl = payload
            ?.adUnit()
            ?.templateSettings
            ?.cacheableReplacements
            ?.get("APP_ICON")
            ?.url

        val nativeAd = adObject as? NativeAd
        // A non-NativeAd object leaves jsonData untouched. A NATIVE-format ad with another object
        // type therefore keeps any video JSON, or null.
        if (nativeAd != null) {
            jsonData = JSONObject().apply {
                put("landingPage", payload?.adUnit()?.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL")?.takeIf { it.isNotBlank() } ?: payload?.adUnit()?.deeplinkUrl)
                put("description", nativeAd.adBodyText)
                put("title", nativeAd.adTitle)
                thumbnailUrl?.let { put("image_link", it) }
            }
        }
    }

    override fun onReset() {
        // No-op for Vungle
    }

    override fun getDataFormat(): AdMarkupType = dataType
    override fun getAdType(): AdContentType = mediaType
    override fun getAdId(): String = creativeId

    /**
     * Returns the mapped AdFormatType based on the format and data type.
     */
    override fun getFormatType(): AdFormatType? = when (adFormat) {
        AdFormat.NATIVE -> AdFormatType.NATIVE_AD
        AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_AD_JSON
        AdFormat.REWARDED -> AdFormatType.REWARDED_AD_JSON
        // Banners map to NATIVE_AD only with JSON data, which covers native banners and
        // non-full-screen video. MRAID banners return null.
        AdFormat.BANNER -> when (dataType) {
            AdMarkupType.JSON -> AdFormatType.NATIVE_AD
            else -> null
        }
        else -> null
    }

    override fun getExtraData(): String? = html
    override fun getData(): JSONObject? = jsonData

    override fun clearData() {
        html = null
        jsonData = null
        payload = null
    }

    val isVideo: Boolean get() = mediaType == AdContentType.VIDEO
}
