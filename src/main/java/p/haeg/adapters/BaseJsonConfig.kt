/*
 * Parses three sections of one ad-format block in a JSON config into typed detail objects with
 * Gson. The block is chosen once by adFormat. parseAllConfigs, run from init, fills wv, obj and
 * dynamicWV from the keys "wv", "obj" and "wv_dpc". A missing key yields a default instance, so
 * all three are set after construction.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefDynamicPollerConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.google.gson.GsonBuilder
import org.json.JSONObject

abstract class BaseJsonConfig(
    jsonConfig: JSONObject?,
    adFormat: String?
) : BaseAdConfig(jsonConfig, adFormat) {
    lateinit var wv: RefGenericConfigQuanoFenDetails
        protected set
    lateinit var obj: RefGenericConfigQuanoFenDetails
        protected set
    lateinit var dynamicWV: RefDynamicPollerConfigQuanoFenDetails
        protected set

    protected val gson = GsonBuilder().create()
    /**
     * A null jsonConfig or a missing format block gives an empty object, and each parse then falls
     * back to its default.
     */
    protected val config = jsonConfig?.optJSONObject(adFormat) ?: JSONObject()

    /**
     * This block comes after the gson and config initializers, so both are set when parsing runs.
     */
    init {
        parseAllConfigs()
    }

    fun parseAllConfigs() {
        parseWvConfig()
        parseObjConfig()
        parseDynamicPollerConfig()
    }

    fun parseWvConfig() {
        wv = config.optJSONObject("wv")?.let { jsonObject ->
            gson.fromJson(
                jsonObject.toString(),
                RefGenericConfigQuanoFenDetails::class.java
            )
        } ?: RefGenericConfigQuanoFenDetails()
    }

    fun parseObjConfig() {
        obj = config.optJSONObject("obj")?.let { jsonObject ->
            gson.fromJson(
                jsonObject.toString(),
                RefGenericConfigQuanoFenDetails::class.java
            )
        } ?: RefGenericConfigQuanoFenDetails()
    }

    fun parseDynamicPollerConfig() {
        dynamicWV = config.optJSONObject("wv_dpc")?.let { jsonObject ->
            gson.fromJson(
                jsonObject.toString(),
                RefDynamicPollerConfigQuanoFenDetails::class.java
            )
        } ?: RefDynamicPollerConfigQuanoFenDetails()
    }
}
