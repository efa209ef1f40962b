// Stand-in for the Vungle (Liftoff) SDK's com.vungle.ads.VunglePrivacySettings (no registry serves the SDK): GDPR and
// CCPA status kept in memory. Called members only.
package com.vungle.ads

object VunglePrivacySettings {
    private var gdprStatus: Boolean? = null
    private var gdprMessageVersion: String? = null
    private var ccpaStatus: Boolean? = null

    @JvmStatic
    fun setGDPRStatus(optIn: Boolean, consentMessageVersion: String?) {
        gdprStatus = optIn
        gdprMessageVersion = consentMessageVersion
    }

    @JvmStatic
    fun getGDPRStatus(): Boolean? = gdprStatus

    @JvmStatic
    fun setCCPAStatus(optIn: Boolean) {
        ccpaStatus = optIn
    }

    @JvmStatic
    fun getCCPAStatus(): Boolean? = ccpaStatus
}
