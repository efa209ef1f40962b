package p.haeg.adapters

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mibefen.sdk.configuration.model.quanofen.RefJsonConfigQuanoFenDetails
import org.json.JSONObject

/**
 * A network's creative-lookup config for one format ([adFormat]), read for the ad object [reflectionId] names.
 * [json] starts as the network's whole config; a subclass narrows it to its format's section and parses again.
 * [parseConfig] runs from the constructor too, so each lookup has a value (a default one where the config has
 * none) before the subclass's own initialisation.
 */
abstract class AdNetworkConfigProvider(
    val reflectionId: AdObjectType,
    jsonConfig: JSONObject?,
    val adFormat: String,
) {
    protected val gson: Gson = GsonBuilder().create()
    var json: JSONObject = jsonConfig ?: JSONObject()

    /** Where the creative's tag is found in the ad object. */
    lateinit var tagDetails: RefJsonConfigQuanoFenDetails

    init {
        @Suppress("LeakingThis")
        parseConfig()
    }

    open fun parseConfig() {}
}
