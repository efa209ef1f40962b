package p.haeg.adapters

import org.json.JSONObject

/**
 * Binds the "rewarded" key to AdNetworkJsonConfig. The JSON object may be null.
 */
class RewardedJsonAd(obj: JSONObject?) : AdNetworkJsonConfig(obj, "rewarded")
