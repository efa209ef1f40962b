/*
 * Collects the creative ID and ad HTML for an AdMob interstitial from a string that is handed in
 * through a weak reference. loadAdContent normalizes that string on a background thread and parses
 * it as JSON. It reads media.creativeId, then reads ad_html from the nested media.content JSON,
 * and falls back to the config's regex options over debug_dialog when the ID is blank. readBidId
 * returns the cached ID, or otherwise extracts one from the config's ad data with the
 * creativeIdConfig regex. Parsing, readBidId and the getters all lock on the handler instance, so
 * background writes and caller reads of creativeId and adHtml do not interleave.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import p.haeg.adapters.BackgroundExecutor.optValue
import java.lang.ref.WeakReference
import java.util.regex.Pattern

internal class AdMobInterstitialHandler(
    private val mediatorSdk: AdSdk,
) : AbstractAdDataProvider<Any>() {

    private var config: AdMobInterstitialConfig? = null

    private var adHtml: String? = null
    private var rawContent: String? = null
    private var creativeId: String = ""

    init {
        // Runs during construction so config is set before loadAdContent or readBidId can use it.
        loadConfig()
    }

    private fun loadConfig() {
        val adapter = AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.ADMOB, AdFormat.INTERSTITIAL)
        config = adapter as AdMobInterstitialConfig
    }

    override fun loadAdContent(adView: WeakReference<Any>) {
        // Once ad HTML is held, later calls do nothing until clearData sets it back to null.
        if (!adHtml.isNullOrBlank()) return
        rawContent = adView.get() as? String
        if (rawContent == null) {
            return
        }
        BackgroundExecutor.execute {
            // When normalize returns null nothing is parsed; the lock makes the creativeId and
            // adHtml writes atomic with respect to readBidId and the getters.
            synchronized(this@AdMobInterstitialHandler) { ClassUtils.normalize(rawContent)?.let { parseContent(it) } }
        }
    }

    private fun parseContent(decodedData: String) {
        val root = JSONObject(decodedData)
        val media = root.optJSONObject("media")
        // An absent key sets the ID to empty, so an ID from an earlier parse does not survive this
        // one.
        creativeId = media.optValue("creativeId") ?: ""
        // Without content the parse stops here and adHtml is left untouched.
        val content = media.optValue<String>("content") ?: return
        val contentJson = JSONObject(content)
        adHtml = contentJson.optValue("ad_html")
        if (creativeId.isBlank()) {
            val debugDialog = contentJson.optValue<String?>("debug_dialog")
            if (debugDialog != null) {
                // Options are tried in order and the first non-blank value wins; the return leaves
                // parseContent, which is safe because this is its last step.
                config?.cidOptions?.forEach { option ->
                    creativeId = extractParamValue(debugDialog, option.reg) ?: ""
                    if (creativeId.isNotBlank()) return
                }
            }
        }
    }

    override fun getDataFormat(): CreativeRenderType {
        return CreativeRenderType.MRAID
    }

    override fun getAdType(): AdContentType {
        return AdContentType.HTML
    }

    override fun readBidId(adData: Any?): String = synchronized(this) {
        if (creativeId.isNotBlank()) {
            return creativeId
        }
        val debugInfo = config?.extractAdData(adData, mediatorSdk, AdFormat.INTERSTITIAL)
        debugInfo?.let {
            creativeId = extractParamValue(it, config?.creativeIdConfig?.reg) ?: ""
        }
        // Returns creativeId through getAdId, so it may still be empty; Java monitors are
        // reentrant, so the nested lock in getAdId does not block.
        return getAdId()
    }

    // Returns the text after the first '=' of the first match of reg, up to any next '='
    private fun extractParamValue(from: String?, reg: String?): String? {
        reg ?: return null
        val regex = Pattern.compile(reg)
        repeat(11) {
            if (regex.matcher(from).find()) {
                val matcher = regex.matcher(from)
                // Example: with reg "crid=[^&]*" and input "a&crid=42&b", the match "crid=42"
                // splits on '=' into crid and 42, and 42 is returned.
                if (matcher.find()) {
                    matcher.group(0)?.let { match ->
                        return Regex("=").split(match, 0).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                    }
                }
                return null
            }
        }
        return null
    }

    override fun reset() {
        loadConfig()
    }

    override fun getData(): Nothing? {
        return null
    }

    override fun getAdId(): String {
        // Reads under the same lock that the background parse writes with.
        return synchronized(this) { creativeId }
    }

    override fun getExtraData(): String? {
        return synchronized(this) { adHtml }
    }

    override fun clearData() {
        // Only adHtml is cleared, so the next loadAdContent parses again, while creativeId keeps
        // its last value until that parse overwrites it.
        synchronized(this) { adHtml = null }
    }
}
