// Stand-in for the BidMachine SDK's io.bidmachine.BidMachine (no registry serves the SDK): start-up, privacy and
// targeting settings, kept in memory; VERSION marks the stand-in (it is not a version of the real SDK). Nothing is
// fetched; initialize answers at once on the main thread.
package io.bidmachine

import android.content.Context
import android.os.Handler
import android.os.Looper

object BidMachine {
    @JvmField
    val VERSION: String = "0.0.0-standin"

    @JvmStatic
    var sellerId: String? = null
        private set

    @JvmStatic
    var isTestMode = false
        private set

    @JvmStatic
    var isSubjectToGDPR = false
        private set

    @JvmStatic
    var hasConsent = false
        private set

    @JvmStatic
    var usPrivacyString: String? = null
        private set

    @JvmStatic
    var targetingParams: TargetingParams? = null
        private set

    fun interface InitializationCallback {
        fun onInitialized()
    }

    @JvmStatic
    fun isInitialized(): Boolean = sellerId != null

    @JvmStatic
    fun initialize(context: Context, sellerId: String, callback: InitializationCallback?) {
        this.sellerId = sellerId
        Handler(Looper.getMainLooper()).post { callback?.onInitialized() }
    }

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
    }

    @JvmStatic
    fun setTestMode(testMode: Boolean) {
        isTestMode = testMode
    }

    @JvmStatic
    fun setSubjectToGDPR(subject: Boolean) {
        isSubjectToGDPR = subject
    }

    @JvmStatic
    fun setConsentConfig(hasConsent: Boolean, consentString: String?) {
        this.hasConsent = hasConsent
    }

    @JvmStatic
    fun setUSPrivacyString(value: String?) {
        usPrivacyString = value
    }

    @JvmStatic
    fun setTargetingParams(params: TargetingParams?) {
        targetingParams = params
    }
}
