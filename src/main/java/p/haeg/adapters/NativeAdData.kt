/*
 * Ad network config built from a JSON object and tagged with "native".
 */
package p.haeg.adapters

import org.json.JSONObject

class NativeAdData(obj: JSONObject?) : AdNetworkConfig2(obj, "native") {
}
