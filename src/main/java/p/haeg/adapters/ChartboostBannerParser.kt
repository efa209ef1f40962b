/*
 * Pulls the creative ID and decoded ad markup from a loaded Chartboost banner. loadAdContent wraps
 * the view in a Chartboost Ad object and extracts a value by the creative ID config key. It parses
 * a crid from that value either as JSON or through the config regex, and tries the JSON config
 * path if that gives nothing. It then looks up a parent data map whose adm and encoding entries
 * are decoded into parsedCrid. getData returns parsedCrid, which therefore holds either the raw
 * string or the decoded markup, while getCreativeIdValue exposes the ID.
 */
package p.haeg.adapters

import com.chartboost.sdk.ads.Ad
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class ChartboostBannerParser(
    private val config: ChartboostBannerConfig
) : MetaDataExtractor<Any> {

    private var parsedCrid: String? = null
    private var creativeId: String = ""

    val getCreativeIdValue: String
        get() = creativeId

    override fun getData(): String? {
        return parsedCrid
    }

    override fun loadAdContent(adView: WeakReference<Any>) {
        // A non-blank ID means this banner was already processed, so repeated calls skip the
        // reflective work.
        if (creativeId.isNotBlank()) return

        // Checked first so the Ad class is referenced only when the Chartboost SDK is on the
        // classpath.
        if (ClassUtils.isClassPresent("com.chartboost.sdk.ads.Ad")) {
            val ad = AdObjectFactory.createAdObject(
                AdObjectType.CHARTBOOST_BANNER_DATA_OBJ,
                Ad::class.java,
                adView.get(),
                config.genericConfig.md
            ) ?: return

            config.creativeIdConfig.let { cidConfig ->
                AdDataExtractor2.extractData(
                    AdObjectType.CHARTBOOST_BANNER_DATA,
                    ad,
                    cidConfig.key,
                    cidConfig.md
                )?.let { result ->
                    parsedCrid = parseCreativeIdFromData(result.value)
                    // Tried only when the parse above left the ID blank; for example, a JSON
                    // string without a crid key gives an empty optString result and ends up here.
                    if (creativeId.isBlank()) {
                        creativeId = extractCreativeId(ad) ?: ""
                    }
                    // Runs whether or not an ID was found; when the parent data is a map, it
                    // replaces parsedCrid with the decoded markup.
                    applyAdData(
                        AdDataExtractor2.extractData(
                            AdObjectType.CHARTBOOST_BANNER_DATA_PARENT,
                            ad,
                            cidConfig.rawCidRawData ?: "post_video",
                            cidConfig.md
                        )
                    )
                }
            }
        }
    }

    private fun parseCreativeIdFromData(data: Any?): String? {
        return when (data) {
            is String -> {
                try {
                    // Valid JSON stores crid and returns null, which clears parsedCrid; for
                    // example, {"crid":"abc"} sets creativeId to abc.
                    creativeId = JSONObject(data).optString("crid")
                    null
                } catch (e: JSONException) {
                    // For non-JSON text, the whole first regex match is wrapped in braces and
                    // parsed again, so a match "crid":"abc" becomes {"crid":"abc"}; the raw text
                    // is returned in either case.
                    config.creativeIdConfig.reg.toRegex().find(data)?.groups?.firstOrNull()?.value
                        ?.let { creativeIdData ->
                            try {
                                creativeId = JSONObject("{" + creativeIdData + "}").optString("crid")
                            } catch (e: JSONException) {
                                ErrorLogger.log(e)
                            }
                        }
                    data
                }
            }

            else -> null
        }
    }

    private fun extractCreativeId(ad: Ad): String? {
        return try {
            // A null jsonConfig gives null; otherwise the built JSON is read at jsonConfig.value,
            // and any exception is logged and turned into null.
            config.jsonConfig?.let { jsonConfig ->
                AdDataBuilder.buildData(
                    AdObjectType.CHARTBOOST_BANNER_CRID,
                    ad,
                    jsonConfig.me,
                    jsonConfig.keys,
                    jsonConfig.md
                )?.optString(jsonConfig.value)
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }

    private fun applyAdData(adData: DataResult<String>?) {
        (adData?.data as? Map<*, *>)?.let { data ->
            try {
                // A missing or non-string adm throws; the error is logged and parsedCrid is left
                // unchanged.
                val adm = data["{% adm %}"] as String
                val encoding = data["{% encoding %}"]
                // An encoding that is present but not a String is passed as null, while a missing
                // one is passed as an empty string.
                parsedCrid = if (encoding != null) {
                    AdMarkupDecoder.decode(
                        encoding = encoding as? String,
                        adm = adm
                    )
                } else {
                    AdMarkupDecoder.decode(
                        encoding = "",
                        adm = adm
                    )
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }
}
