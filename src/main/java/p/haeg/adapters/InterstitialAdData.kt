/*
 * Hands the nullable ad JSON to AdNetworkJsonConfig with the label "interstitial".
 */
package p.haeg.adapters

import org.json.JSONObject

internal class InterstitialAdData(
    adJsonData: JSONObject?,
) : AdNetworkJsonConfig(adJsonData, "interstitial")
