package p.haeg.adapters

import org.json.JSONObject

/**
 * Binds the "rewarded" key to BaseJsonAd. The JSON object may be null.
 */
class RewardedJsonAd(obj: JSONObject?) : BaseJsonAd(obj, "rewarded")
