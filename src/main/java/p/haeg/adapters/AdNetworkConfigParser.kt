/*
 * Reads the config for one ad format from a JSON object into five typed detail fields, using Gson
 * to turn each sub-object into a details class. The constructor narrows jsonData to the sub-object
 * under adFormat, then runs parseAll. Each parse step falls back to a default-constructed details
 * object, so every lateinit field is set once construction ends.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

internal open class AdNetworkConfigParser(
    jsonObject: JSONObject?,
    adFormat: String?,
) : BaseAdConfig(jsonObject, adFormat) {
    lateinit var maxObject: RefGenericConfigQuanoFenDetails
        protected set
    lateinit var googleObject: RefGenericConfigQuanoFenDetails
        protected set

    lateinit var data: RefStringConfigQuanoFenDetails
        protected set

    lateinit var dataTarget: RefStringConfigQuanoFenDetails
        protected set

    lateinit var creativeId: RefStringConfigQuanoFenDetails
        private set

    protected val gson: Gson = GsonBuilder().create()
    protected var jsonData: JSONObject? = JSONObject()

    /**
     * This block runs after gson and jsonData get their values because they are declared above it.
     * If adFormat is not a key, jsonData stays an empty object and every field gets its default.
     */
    init {
        if (jsonObject != null && jsonObject.has(adFormat)) {
            // If the value under adFormat is not a JSON object, this gives null, and every parse
            // step then falls back to its default.
            jsonData = jsonObject.optJSONObject(adFormat)
        }
        parseAll()
    }

    protected fun parseCreativeId() {
        // A missing or non-object "crid" entry yields an empty details object rather than leaving
        // the field unset.
        this.creativeId = jsonData?.optJSONObject("crid")?.let {
            gson.fromJson(it.toString(), RefStringConfigQuanoFenDetails::class.java)
        } ?: RefStringConfigQuanoFenDetails()
    }

    protected fun parseData() {
        this.data = jsonData?.optJSONObject("data")?.let {
            gson.fromJson(it.toString(), RefStringConfigQuanoFenDetails::class.java)
        } ?: RefStringConfigQuanoFenDetails()
    }

    protected fun parseDataTarget() {
        this.dataTarget = jsonData?.optJSONObject("data_target")?.let {
            gson.fromJson(it.toString(), RefStringConfigQuanoFenDetails::class.java)
        } ?: RefStringConfigQuanoFenDetails()
    }

    protected fun parseGoogleObject() {
        this.googleObject = jsonData?.optJSONObject("g_obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigQuanoFenDetails::class.java)
        } ?: RefGenericConfigQuanoFenDetails()
    }

    protected fun parseMaxObject() {
        this.maxObject = jsonData?.optJSONObject("max_obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigQuanoFenDetails::class.java)
        } ?: RefGenericConfigQuanoFenDetails()
    }

    /**
     * An override of this runs from the base constructor, before the subclass's own property
     * initializers.
     */
    protected open fun parseAll() {
        parseMaxObject()
        parseGoogleObject()
        parseData()
        parseDataTarget()
        parseCreativeId()
    }
}
