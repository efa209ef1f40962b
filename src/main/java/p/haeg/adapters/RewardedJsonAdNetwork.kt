/*
 * Binds the "rewarded" key to BaseMediatorConfig; the JSON object may be null.
 */
package p.haeg.adapters

import org.json.JSONObject

class RewardedJsonAdNetwork(obj: JSONObject?) : BaseMediatorConfig(obj, "rewarded")
