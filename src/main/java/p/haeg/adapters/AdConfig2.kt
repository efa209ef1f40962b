/*
 * Builds an ad configuration for one format by taking that format's section of a JSON object and
 * parsing its obj, wv and data subsections into details objects with Gson. Parsing runs in the
 * constructor, so all three fields are set once construction finishes.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdConfig2(
    jsonObject: JSONObject?,
    adFormat: String?
) : BaseAdConfig(jsonObject, adFormat) {

    lateinit var data: RefStringConfigQuanoFenDetails
    lateinit var wv: RefGenericConfigQuanoFenDetails
    lateinit var obj: RefGenericConfigQuanoFenDetails
    /**
     * Stays an empty object when the format key is absent, so every section then parses to its
     * defaults.
     */
    var json: JSONObject? = JSONObject()
    val gson: Gson = GsonBuilder().create()

    init {
        // The section of the ad format may be missing or not an object, leaving json null
        if (jsonObject != null && jsonObject.has(adFormat)) {
            json = jsonObject.optJSONObject(adFormat)
        }
        parseAll()
    }

    fun parseDataDetails() {
        val dataJson = json?.optJSONObject("data")
        // A missing or non-object section yields a default-constructed details object instead of
        // leaving the lateinit field unset.
        data = dataJson?.toString()?.let {
            gson.fromJson(it, RefStringConfigQuanoFenDetails::class.java)
        } ?: RefStringConfigQuanoFenDetails()
    }

    fun parseWvDetails() {
        val wvJson = json?.optJSONObject("wv")
        wv = wvJson?.toString()?.let {
            gson.fromJson(it, RefGenericConfigQuanoFenDetails::class.java)
        } ?: RefGenericConfigQuanoFenDetails()
    }

    fun parseObjDetails() {
        val objJson = json?.optJSONObject("obj")
        obj = objJson?.toString()?.let {
            gson.fromJson(it, RefGenericConfigQuanoFenDetails::class.java)
        } ?: RefGenericConfigQuanoFenDetails()
    }

    open fun parseAll() {
        parseObjDetails()
        parseWvDetails()
        parseDataDetails()
    }


}
