/*
 * Opens the app's legal and support pages through DocumentFileResolver.openUri in the injected
 * activity. The addresses are read from DeviceUtils.getConfig() into companion fields, and
 * companion checks report which addresses are non-empty.
 */
package app.legal

import javax.inject.Inject
import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import co.briroto.x.R
import device.DeviceUtils
import app.files.DocumentFileResolver

class LegalLinks @Inject constructor(private val activity: Activity) {

    /**
     * Opens rulesUrl, the same value getTermsUrl returns.
     */
    fun openTermsOfUse() {
        val url = Uri.parse(rulesUrl)
        DocumentFileResolver.openUri(url, activity)
    }

    /** The terms of service, the config's terms address (the support screen's terms button). */
    fun openTermsOfService() {
        DocumentFileResolver.openUri(Uri.parse(termsUrl), activity)
    }

    fun openPrivacyPolicy() {
        val url = Uri.parse(activity.getString(R.string.privacy_policy_link))
        DocumentFileResolver.openUri(url, activity)
    }

    fun openSupport() {
        // Opens faqUrl, not supportUrl.
        val url = Uri.parse(faqUrl)
        DocumentFileResolver.openUri(url, activity)
    }

    fun openPrivacyPolicyFromConfig() {
        // Unlike openPrivacyPolicy, which uses a string resource, this opens the config address
        // and does nothing when it is null or empty.
        openUrlIfPresent(privacyUrl)
    }

    private fun openUrlIfPresent(url: String?) {
        if (url.isNullOrEmpty().not()) {
            val uri = Uri.parse(url)
            DocumentFileResolver.openUri(uri, activity)
        }
    }

    companion object {
        /**
         * Evaluated once, when the companion is initialized, so later config changes are not seen.
         */
        private val termsUrl: String = DeviceUtils.getConfig().getTermsUrl()
        private val rulesUrl: String? = DeviceUtils.getConfig().getRulesUrl()
        private val privacyUrl: String? = DeviceUtils.getConfig().getPrivacyUrl()
        private val supportUrl: String = DeviceUtils.getConfig().getSupportUrl()
        private val faqUrl: String = DeviceUtils.getConfig().getFaqUrl()

        /**
         * Returns rulesUrl, so hasTermsUrl tests the address openTermsOfUse opens rather than
         * termsUrl.
         */
        fun getTermsUrl() = rulesUrl

        fun hasPrivacyUrl() = TextUtils.isEmpty(privacyUrl).not()

        fun hasTermsUrl() = TextUtils.isEmpty(getTermsUrl()).not()

        fun hasSupportUrl() = TextUtils.isEmpty(supportUrl).not()

        /** Whether there is a Q&A page for [openSupport] to open. */
        fun isQAndAAvailable() = TextUtils.isEmpty(faqUrl).not()
    }
}
