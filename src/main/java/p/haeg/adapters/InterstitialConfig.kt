/*
 * Extends the base JSON config for the "interstitial" key with two more sections: a dynamic poller
 * from "wv_dpc" and a WebView object from "wv_obj". loadAllConfigs runs the base loaders first and
 * then these two. Each falls back to an empty details object when its key is missing. Because the
 * base constructor calls loadAllConfigs, both fields are set when construction finishes.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefDynamicPollerConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import org.json.JSONObject

class InterstitialConfig(
    jsonData: JSONObject?
): AdNetworkJsonConfig(jsonData, "interstitial") {

    lateinit var webViewDynamicPoller: RefDynamicPollerConfigQuanoFenDetails
    lateinit var webView: RefGenericConfigQuanoFenDetails

    override fun loadAllConfigs() {
        super.loadAllConfigs()
        loadWebViewDynamicPoller()
        loadWebView()
    }

    fun loadWebView() {
        webView = rootJson?.optJSONObject("wv_obj")
            ?.let { gson.fromJson(it.toString(), RefGenericConfigQuanoFenDetails::class.java) }
            ?: RefGenericConfigQuanoFenDetails()
    }

    fun loadWebViewDynamicPoller() {
        webViewDynamicPoller = rootJson?.optJSONObject("wv_dpc")
            ?.let { gson.fromJson(it.toString(), RefDynamicPollerConfigQuanoFenDetails::class.java) }
            ?: RefDynamicPollerConfigQuanoFenDetails()
    }

}
