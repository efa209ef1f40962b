/*
 * Passes an optional JSON object and the name "interstitial" to BaseJsonConfig.
 */
package p.haeg.adapters

import org.json.JSONObject

class InterstitialAdData2(jsonObject: JSONObject?) :
    BaseJsonConfig(jsonObject, "interstitial")
