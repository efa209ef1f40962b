package p.haeg.adapters

import org.json.JSONObject

/**
 * Passes "rewarded" as the format name to AdNetworkConfig.
 */
class RewardedAdConfig (obj: JSONObject): AdNetworkConfig(obj, "rewarded")
