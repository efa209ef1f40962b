// Stand-in for AppLovin MAX com.applovin.sdk.AppLovinPrivacySettings (no registry serves the SDK): the user's GDPR
// consent and CCPA do-not-sell flags, kept in memory; nothing is sent. Called members only.
package com.applovin.sdk

import android.content.Context

object AppLovinPrivacySettings {
    private var userConsent: Boolean? = null
    private var doNotSell: Boolean? = null

    @JvmStatic
    fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        userConsent = hasUserConsent
    }

    @JvmStatic
    fun hasUserConsent(context: Context): Boolean = userConsent == true

    @JvmStatic
    fun setDoNotSell(doNotSell: Boolean, context: Context) {
        this.doNotSell = doNotSell
    }

    @JvmStatic
    fun isDoNotSell(context: Context): Boolean = doNotSell == true
}
