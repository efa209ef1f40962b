/*
 * Builds the rewarded-interstitial settings for an ad network from a JSON object, reading the
 * "tag", "obj", "adpc" and "epdpc" sections into typed detail objects through Gson. The init block
 * first narrows `json` to the "rewardedinterstitial" sub-object and then runs `parseConfig`, which
 * calls the base parse before the four section parsers. Each section parser stores a
 * default-constructed object when its key is absent or not a JSON object, so the fields hold a
 * value once construction ends.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefDynamicPollerConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefJsonConfigQuanoFenDetails
import org.json.JSONObject

open class AdMobRewardedInterstitialConfig(adMobObj: JSONObject?, reflectionId: AdObjectType) :
    AdNetworkConfigProvider(
        reflectionId, adMobObj, "rewardedinterstitial"
    ) {

    lateinit var exoplayerDynamicPoller: RefDynamicPollerConfigQuanoFenDetails
    lateinit var adpcPoller: RefDynamicPollerConfigQuanoFenDetails
    lateinit var objectDetails: RefGenericConfigQuanoFenDetails

    init {
        // A null `adMobObj` skips narrowing, so `json` keeps whatever the base constructor set.
        adMobObj?.run {
            if (has("rewardedinterstitial")) {
                // A "rewardedinterstitial" key whose value is not an object yields an empty
                // JSONObject, so every section parser then falls back to its default.
                json = optJSONObject("rewardedinterstitial") ?: JSONObject()
            }
        }
        // Runs after the base constructor, so `json` is already narrowed when the section parsers
        // read it.
        parseConfig()
    }

    final override fun parseConfig() {
        super.parseConfig()
        parseTagDetails()
        parseObjDetails()
        parseAdpcPoller()
        parseEpdpcPoller()
    }

    fun parseAdpcPoller() {
        val adpcJson = json.optJSONObject("adpc")
        // `optJSONObject` returns null both for a missing key and for a non-object value; both
        // lead to the default poller.
        adpcPoller = if (adpcJson != null) {
            gson.fromJson(
                adpcJson.toString(),
                RefDynamicPollerConfigQuanoFenDetails::class.java
            )
        } else {
            RefDynamicPollerConfigQuanoFenDetails()
        }
    }

    fun parseEpdpcPoller() {
        val epdpcJson = json.optJSONObject("epdpc")
        exoplayerDynamicPoller = if (epdpcJson != null) {
            // Serializes the org.json object to text and lets Gson map it onto the typed class.
            gson.fromJson(
                epdpcJson.toString(),
                RefDynamicPollerConfigQuanoFenDetails::class.java
            )
        } else {
            RefDynamicPollerConfigQuanoFenDetails()
        }
    }

    fun parseObjDetails() {
        val objectJson = json.optJSONObject("obj")
        objectDetails = objectJson?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigQuanoFenDetails::class.java
            )
        } ?: RefGenericConfigQuanoFenDetails()
    }

    fun parseTagDetails() {
        val tagJson = json.optJSONObject("tag")
        // Fills the inherited `tagDetails` field rather than one declared here.
        tagDetails = tagJson?.let {
            gson.fromJson(
                it.toString(),
                RefJsonConfigQuanoFenDetails::class.java
            )
        } ?: RefJsonConfigQuanoFenDetails()
    }
}
