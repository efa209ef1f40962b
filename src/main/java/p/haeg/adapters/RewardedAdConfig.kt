package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefJsonConfigQuanoFenDetails
import org.json.JSONObject

/**
 * Passes "rewarded" as the format name to AdNetworkJsonConfig.
 */
class RewardedAdConfig (obj: JSONObject): AdNetworkJsonConfig(obj, "rewarded") {
    /** Where the rewarded ad's creative data is found (its "ad_data" entry; defaults when it has none). */
    lateinit var details: RefJsonConfigQuanoFenDetails

    override fun loadAllConfigs() {
        super.loadAllConfigs()
        details = rootJson?.optJSONObject("ad_data")
            ?.let { gson.fromJson(it.toString(), RefJsonConfigQuanoFenDetails::class.java) }
            ?: RefJsonConfigQuanoFenDetails()
    }
}
