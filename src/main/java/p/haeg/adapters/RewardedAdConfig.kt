package p.haeg.adapters

import org.json.JSONObject

/**
 * Passes "rewarded" as the format name to AdNetworkJsonConfig.
 */
class RewardedAdConfig (obj: JSONObject): AdNetworkJsonConfig(obj, "rewarded")
