/*
 * Reads the rewarded section of the config and parses the optional rm details on top of the base
 * parsing. Width, height and padding come from a separate size config.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import org.json.JSONObject

class RewardedAdConfig2(jsonObject: JSONObject?) :
    BaseRewardedConfig(jsonObject, "rewarded"),
    AdSizeProvider {

    var refDetails: RefStringConfigQuanoFenDetails? = null
    private val sizeConfig =
        RewardedSizeConfig(jsonObject, "rewarded")

    fun parseRefDetails() {
        // A missing rm section yields default details instead of null.
        val rmJson = json.optJSONObject("rm")
        refDetails = rmJson?.toString()?.let {
            gson.fromJson(it, RefStringConfigQuanoFenDetails::class.java)
        } ?: RefStringConfigQuanoFenDetails()
    }

    override fun parseConfig() {
        super.parseConfig()
        parseRefDetails()
    }

    override val width: Int
        get() = sizeConfig.width
    override val height: Int
        get() = sizeConfig.height
    override val padding: Int
        get() = sizeConfig.padding
}
