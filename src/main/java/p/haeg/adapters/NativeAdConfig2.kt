/*
 * Native ad configuration that, after the base load, parses the "obj" entry of its JSON into
 * adConfig.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import org.json.JSONObject

class NativeAdConfig2 : BaseAdConfig2 {

    internal var adConfig: RefGenericConfigQuanoFenDetails? = null

    constructor(adMobObj: JSONObject?) :
            super(adMobObj, "native")

    override fun load() {
        super.load()
        parseAdConfig()
    }

    private fun parseAdConfig() {
        val obj = json.optJSONObject("obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigQuanoFenDetails::class.java)
        }
        // Without an "obj" entry, adConfig gets a default instance, so it is non-null once load()
        // has run.
        adConfig = obj ?: RefGenericConfigQuanoFenDetails()
    }
}
