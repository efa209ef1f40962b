/*
 * Reads the JSON object stored under the ad format key and turns its "obj" and "data" children
 * into two detail models with Gson. A missing key or child yields a default-constructed model
 * instead. Both are parsed in the constructor, so the lateinit fields are set before outside
 * callers can read them.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkConfig2(obj: JSONObject?, adFormat: String?) :
    BaseAdConfig(obj, adFormat) {

    lateinit var genericDetails: RefGenericConfigQuanoFenDetails
    lateinit var stringDetails: RefStringConfigQuanoFenDetails
    val gson: Gson = GsonBuilder().create()
    /**
     * Null when obj is null or has no entry for adFormat; both parse methods then fall back to
     * defaults.
     */
    var rootJson: JSONObject? = obj?.takeIf { it.has(adFormat) }?.optJSONObject(adFormat)

    /**
     * Declared after gson and rootJson so that both are initialized when loadDetails runs.
     */
    init {
        loadDetails()
    }

    fun parseGenericDetails() {
        genericDetails = rootJson?.optJSONObject("obj")?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigQuanoFenDetails::class.java
            )
        } ?: RefGenericConfigQuanoFenDetails()
    }

    fun parseStringDetails() {
        stringDetails = rootJson?.optJSONObject("data")?.let {
            gson.fromJson(
                it.toString(),
                RefStringConfigQuanoFenDetails::class.java
            )
        } ?: RefStringConfigQuanoFenDetails()
    }

    open fun loadDetails() {
        parseGenericDetails()
        parseStringDetails()
    }
}
