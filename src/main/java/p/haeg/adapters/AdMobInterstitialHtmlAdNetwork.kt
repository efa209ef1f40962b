/*
 * Reads an AdMob interstitial's HTML ad id and an extra JSON value using the AdMob interstitial
 * config from AdSdkRegistry. That config is loaded at construction and loaded again on destroy.
 * loadAdData caches one string from the JSON built by AdDataBuilder. readBidId reads the ad's HTML
 * through the config and pulls the id out with the config's regex. Both results are kept in
 * fields, so later calls return the stored value; clearData resets only the JSON value.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.regex.Pattern

class AdMobInterstitialHtmlAdNetwork(
    private val mediatorSdk: AdSdk,
) : AbstractAdDataProvider<Any?>() {

    private var adConfig: AdMobInterstitialConfig? = null
    private var cachedValue: String? = null
    private var htmlAdId: String = ""

    init {
        loadAdConfig()
    }
    override fun loadAdData(adView: WeakReference<Any>) {
        // A non-blank cached value skips the search until clearData empties it.
        if (!cachedValue.isNullOrBlank()) return

        // takeIf turns an empty string into null, so the next call searches again.
        adConfig?.getJsonDataConfig()?.let { dataCfg ->
            cachedValue = AdDataBuilder.buildJson(
                type = AdObjectType.ADMOB_INTERSTITIAL_JSON,
                toSearchIn = adView.get(),
                methodName = dataCfg.getMe(),
                key = dataCfg.getKeys(),
                md = dataCfg.getActualMd(mediatorSdk, AdFormat.INTERSTITIAL)
            )?.optString(dataCfg.getValue())?.takeIf { it.isNotEmpty() }
        }
    }

    override fun readBidId(objectToSearchIn: Any?): String {
        // clearData never resets htmlAdId, so once it is found it is returned for the life of this
        // object.
        if (htmlAdId.isNotBlank()) return htmlAdId

        // If the HTML can't be read, htmlAdId stays empty and the next call tries again.
        adConfig?.readHtml(objectToSearchIn, mediatorSdk, AdFormat.INTERSTITIAL)
            ?.let { html ->
                htmlAdId = extractIdFromHtml(html) ?: ""
            }

        return htmlAdId
    }

    private fun extractIdFromHtml(html: String): String? {
        adConfig?.getIdRegexConfig()?.getReg()?.let { regex ->
            val p = Pattern.compile(regex)
            repeat(11) {
                if (p.matcher(html).find()) {
                    val matcher = p.matcher(html)
                    if (matcher.find()) {
                        // The value after "=" is returned: for a match "id=abc123" the split gives
                        // ["id", "abc123"], and index 1 is "abc123".
                        matcher.group(0)?.let { match ->
                            // Value after "=", trailing empty parts dropped as in Java's split
                            return match.split("=").dropLastWhile { part -> part.isEmpty() }.toTypedArray()[1]
                        }
                    }
                    return null
                }
            }
        }
        return null
    }

    fun loadAdConfig() {
        // This is an unchecked cast, so a null config or a config of another type throws here,
        // including from the constructor.
        adConfig = AdSdkRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.INTERSTITIAL) as AdMobInterstitialConfig
    }

    override fun getDataFormat() = DataFormat.MRAID

    override fun getAdType(): AdContentType {
        return AdContentType.HTML
    }

    override fun getAdId() = htmlAdId

    override fun getData(): Nothing? = null

    override fun getExtraData(): String? {
        return cachedValue
    }

    override fun clearData() {
        cachedValue = null
    }

    override fun destroy() {
        // Reloads rather than clears, so the adapter picks up whatever config the registry holds
        // at that moment.
        loadAdConfig()
    }
}
