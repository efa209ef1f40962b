// Stand-in for the AdMob InMobi mediation adapter's com.google.ads.mediation.inmobi.InMobiConsent (no registry serves
// the adapter): the GDPR consent object handed to InMobi, kept in memory. Called members only.
package com.google.ads.mediation.inmobi

import org.json.JSONObject

object InMobiConsent {
    private var consent: JSONObject? = null

    @JvmStatic
    fun updateGDPRConsent(consentObj: JSONObject) {
        consent = consentObj
    }

    @JvmStatic
    fun getConsentObj(): JSONObject? = consent
}
