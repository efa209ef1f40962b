/*
 * Binds the "banner" key to BaseJsonConfig; the JSON object may be null.
 */
package p.haeg.adapters

import org.json.JSONObject

class BannerJsonAd(obj: JSONObject?) : BaseJsonConfig(obj, "banner")
