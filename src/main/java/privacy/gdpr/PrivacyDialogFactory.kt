package privacy.gdpr

import androidx.fragment.app.FragmentManager
import app.privacy.ConsentType
import app.privacy.PrivacyConsent
import app.privacy.PrivacyState
import app.registry.ComponentRegistry
import mobi.garlavel.privacy.ccpa.IabUsaPrivacyDialogFragment
import mobi.garlavel.privacy.lgpd.IabLgpdPrivacyDialogFragment
import javax.inject.Inject

/**
 * Opens the consent dialog a privacy state asks for: the US state-law one when a state law
 * applies, else the LGPD one, else the GDPR consent screens (the container the splash hosts, over
 * the activity's content). From settings ([fromSettings]) a law that applies opens even when it
 * was answered before, so the user can change the answer; otherwise only an unanswered one opens.
 * One dialog at a time: it is shown under one tag and nothing opens while it is up.
 */
class PrivacyDialogFactory @Inject constructor() {

    fun show(fragmentManager: FragmentManager, state: PrivacyState, fromSettings: Boolean) {
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
        val ccpa = state.ccpaConsent
        val dialog = when {
            ccpa != null && asks(ccpa, fromSettings) ->
                IabUsaPrivacyDialogFragment.newInstance(ccpa.type ?: ConsentType.CCPA)
            state.lgpdConsent?.let { asks(it, fromSettings) } == true -> IabLgpdPrivacyDialogFragment()
            state.gdprConsent?.let { asks(it, fromSettings) } == true -> return showGdprConsent(fragmentManager)
            else -> return
        }
        dialog.show(fragmentManager, TAG)
    }

    /** The GDPR container closes itself once answered; its info step's Agree gives the consent. */
    private fun showGdprConsent(fragmentManager: FragmentManager) {
        val container = ComponentRegistry.hostedFragmentModule().hostedFragmentProvider()
            .hostedFragmentComponent().descriptor().createFragment()
        fragmentManager.beginTransaction().add(android.R.id.content, container, TAG).commit()
    }

    private fun asks(consent: PrivacyConsent, fromSettings: Boolean) =
        consent.required && (fromSettings || !consent.accepted)

    companion object {
        const val TAG = "mobi.garlavel.gdpr.PrivacyDialogFragment.TAG"
    }
}
