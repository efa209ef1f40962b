/*
 * Reads the part of a root JSON object that sits under the ad-format key and turns four of its
 * sub-objects into config detail objects with Gson, all during construction. "obj" and "wv" become
 * generic details, and "data" and "in_data" become string details. A missing entry, or one that is
 * not a JSON object, falls back to a default-constructed instance, so every lateinit field is set
 * once the constructor returns.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class ConfigDataHolder(rootJson: JSONObject?, adFormat: String?) : BaseAdConfig(rootJson, adFormat) {

    val gson: Gson = GsonBuilder().create()
    var configJson: JSONObject? = JSONObject()

    lateinit var wv: RefGenericConfigQuanoFenDetails

    lateinit var obj: RefGenericConfigQuanoFenDetails

    lateinit var data: RefStringConfigQuanoFenDetails
    lateinit var internalData: RefStringConfigQuanoFenDetails

    /**
     * This block runs after gson and configJson are initialized because initializers execute in
     * declaration order. Placing it above them would leave gson unset when parseAll runs.
     */
    init {
        rootJson?.let { root ->
            if (root.has(adFormat)) {
                // optJSONObject returns null when the value is not an object, which leaves
                // configJson null and sends every parser to its default.
                configJson = root.optJSONObject(adFormat)
            }
        }
        parseAll()
    }

    private fun parseDataConfig() {
        data = configJson?.optJSONObject("data")?.let { obj ->
            gson.fromJson(obj.toString(), RefStringConfigQuanoFenDetails::class.java)
        } ?: RefStringConfigQuanoFenDetails()
    }

    private fun parseInternalDataConfig() {
        internalData = configJson?.optJSONObject("in_data")?.let { obj ->
            gson.fromJson(obj.toString(), RefStringConfigQuanoFenDetails::class.java)
        } ?: RefStringConfigQuanoFenDetails()
    }

    private fun parseObjConfig() {
        obj = configJson?.optJSONObject("obj")?.let { obj ->
            gson.fromJson(obj.toString(), RefGenericConfigQuanoFenDetails::class.java)
        } ?: RefGenericConfigQuanoFenDetails()
    }

    /**
     * This is called from init, so an override runs before any subclass property has been
     * initialized.
     */
    open fun parseAll() {
        parseObjConfig()
        parseWebViewConfig()
        parseDataConfig()
        parseInternalDataConfig()

    }

    private fun parseWebViewConfig() {
        wv = configJson?.optJSONObject("wv")?.let { obj ->
            gson.fromJson(obj.toString(), RefGenericConfigQuanoFenDetails::class.java)
        } ?: RefGenericConfigQuanoFenDetails()
    }
}
