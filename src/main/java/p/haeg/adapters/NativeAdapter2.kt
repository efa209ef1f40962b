/*
 * Wraps a possibly null Amazon bid as a JSON config labelled "native".
 */
package p.haeg.adapters

import org.json.JSONObject

class NativeAdapter2(
    amazonBid: JSONObject?
) : AdNetworkJsonConfig(amazonBid, "native")
