/*
 * Ties the shared JSON config base to the "interstitial" key and adds no members of its own.
 */
package p.haeg.adapters

import org.json.JSONObject

class InterstitialJsonConfig(obj: JSONObject) : AdNetworkJsonConfig(obj, "interstitial") {


}
