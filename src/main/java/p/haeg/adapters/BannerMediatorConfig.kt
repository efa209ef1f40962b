/*
 * Banner mediator configuration that parses "m_obj" into RefGenericConfigQuanoFenDetails on every
 * config update.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import org.json.JSONObject

class BannerMediatorConfig(jObj: JSONObject?) : BaseMediatorConfig(jObj, "banner") {
    lateinit var mediatorObject: RefGenericConfigQuanoFenDetails


    override fun onConfigUpdated() {
        super.onConfigUpdated()
        loadMediatorObject()
    }

    fun loadMediatorObject() {

        // Falls back to a default instance, so mediatorObject is always set.
        mediatorObject = configJson?.optJSONObject("m_obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigQuanoFenDetails::class.java)
        } ?: RefGenericConfigQuanoFenDetails()

    }
}
