// Stand-in for Fyber (DT Exchange) com.fyber.inneractive.sdk.external.InneractiveAdManager (no registry serves the
// SDK): start-up and the privacy settings the app passes, kept in memory. Called members only; nothing is fetched.
package com.fyber.inneractive.sdk.external

import android.content.Context

object InneractiveAdManager {
    private var appId: String? = null
    private var logLevel = 0
    private var gdprConsent: Boolean? = null
    private var gdprConsentString: String? = null
    private var usPrivacyString: String? = null

    @JvmStatic
    fun initialize(context: Context, appId: String) {
        this.appId = appId
    }

    @JvmStatic
    fun wasInitialized(): Boolean = appId != null

    @JvmStatic
    fun setLogLevel(level: Int) {
        logLevel = level
    }

    @JvmStatic
    fun clearGdprConsentData() {
        gdprConsent = null
        gdprConsentString = null
    }

    @JvmStatic
    fun setGdprConsent(consent: Boolean) {
        gdprConsent = consent
    }

    @JvmStatic
    fun setGdprConsentString(consentString: String?) {
        gdprConsentString = consentString
    }

    @JvmStatic
    fun clearUSPrivacyString() {
        usPrivacyString = null
    }

    @JvmStatic
    fun setUSPrivacyString(privacyString: String) {
        usPrivacyString = privacyString
    }
}
