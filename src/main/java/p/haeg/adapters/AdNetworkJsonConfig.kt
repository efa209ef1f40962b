/*
 * Turns one ad-format section of a JSON config into typed detail objects using Gson. The
 * constructor takes the object under the adFormat key as rootJson when that key exists; otherwise
 * rootJson stays an empty JSONObject. It then calls loadAllConfigs, which subclasses may override
 * to add sections. Each loader falls back to a default-constructed details object when its key is
 * absent, so every lateinit field is set once construction ends.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkJsonConfig(
    jsonData: JSONObject?,
    adFormat: String?
): BaseAdConfig(jsonData, adFormat) {

    lateinit var objConfig: RefGenericConfigQuanoFenDetails
    lateinit var dataConfig: RefStringConfigQuanoFenDetails
    lateinit var webViewConfig: RefGenericConfigQuanoFenDetails
    val gson: Gson = GsonBuilder().create()
    var rootJson: JSONObject? = JSONObject()

    /**
     * gson and rootJson are declared above this block, so they are ready before loadAllConfigs
     * runs.
     */
    init {
        // If the value under the key is not a JSON object, optJSONObject makes rootJson null, and
        // the loaders then treat it as missing.
        if (jsonData?.has(adFormat) == true) {
            rootJson = jsonData.optJSONObject(adFormat)
        }
        loadAllConfigs()
    }

    fun loadObjConfig() {
        objConfig = rootJson?.optJSONObject("obj")
            ?.let { gson.fromJson(it.toString(), RefGenericConfigQuanoFenDetails::class.java) }
            ?: RefGenericConfigQuanoFenDetails()
    }

    fun loadDataConfig() {
        dataConfig = rootJson?.optJSONObject("data")
            ?.let { gson.fromJson(it.toString(), RefStringConfigQuanoFenDetails::class.java) }
            ?: RefStringConfigQuanoFenDetails()
    }

    open fun loadAllConfigs() {
        loadObjConfig()
        loadDataConfig()
        loadWebViewConfig()

    }

    fun loadWebViewConfig() {
        webViewConfig = rootJson?.optJSONObject("wv")
            ?.let { gson.fromJson(it.toString(), RefGenericConfigQuanoFenDetails::class.java) }
            ?: RefGenericConfigQuanoFenDetails()
    }

}
