/*
 * Maps each legal-link tap to an action. Vendor lists, CCPA pages and the opt-out page are parsed
 * into URIs and opened through DocumentFileResolver with the held Activity. Privacy policy and
 * terms go to LegalLinks, and the support address opens an email intent.
 */
package privacy.gdpr

import javax.inject.Inject
import android.app.Activity
import android.net.Uri
import app.files.DocumentFileResolver
import app.legal.LegalLinks
import co.briroto.x.R
import intents.IntentHelper
import intents.EmailIntentBuilder

class ClickInteractor @Inject constructor(
    private val activity: Activity,
    private val legalInfoInteractor: LegalLinks
) {
    fun onVendorsClicked() {
        openUrl(activity.getString(R.string.privacy_gdpr_vendors_link))
    }

    fun onNonTcfVendorsClicked() {
        openUrl(activity.getString(R.string.privacy_gdpr_vendors_non_tcf_link))
    }

    /**
     * Every URL-based action ends here. Uri.parse does not validate its input, so a malformed
     * string is handed on unchanged.
     */
    fun openUrl(url: String) {
        DocumentFileResolver.openUri(Uri.parse(url), activity)
    }

    fun onCcpaPrivacyClicked() =
        openUrl(activity.getString(R.string.ccpa_privacy_path))

    fun onCcpaOptOutPrivacyClicked() =
        openUrl(OPT_OUT_URL)

    fun onPrivacyClicked() =
        legalInfoInteractor.openPrivacyPolicy()

    fun onTosClicked() =
        legalInfoInteractor.openTermsOfService()

    fun onSupportMailClicked() {
        // The builder is called with an empty subject and empty body. The intent goes through
        // IntentHelper.prepare before startActivity, so whatever prepare sets is in place when the
        // activity starts.
        val intentMail = EmailIntentBuilder.build(activity.getString(R.string.support_email), "", "")
        IntentHelper.prepare(intentMail)
        activity.startActivity(intentMail)
    }

    private companion object {
        /**
         * Unlike the other pages, this address is a fixed constant rather than a string resource,
         * so it is the same for every locale.
         */
        const val OPT_OUT_URL = "https://www.iabprivacy.com/optout.html"
    }
}
