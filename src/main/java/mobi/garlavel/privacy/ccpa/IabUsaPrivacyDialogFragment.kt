package mobi.garlavel.privacy.ccpa

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.abuse.ClickableAlertDialogBuilder
import app.privacy.ConsentType
import app.privacy.PrivacyLaws
import app.privacy.PrivacyLaws.lawName
import co.briroto.x.R
import mobi.garlavel.privacy.common.PrivacyDialogFragment

/**
 * Asks for the consent of the US state privacy law in force for the user (CCPA and the later
 * ones): agree, don't agree, or read more. Shares its layout and its answers' handling with the LGPD dialog.
 */
class IabUsaPrivacyDialogFragment : PrivacyDialogFragment() {

    override val privacy: ConsentType
        get() = arguments?.getString(ARG_LAW)?.let { PrivacyLaws.findEffectiveLaw(it) } ?: ConsentType.CCPA

    override fun getLayoutId() = R.layout.dialog_privacy_usa_lgpd_popup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val law = privacy
        view.findViewById<TextView>(R.id.tvPrivacyNoticeText).text =
            getString(R.string.privacy_notice_text, law.lawName(), getString(R.string.general))
        view.findViewById<Button>(R.id.bPrivacyPopupAgree).setOnClickListener {
            privacyCallbacks.onAgree(law)
            dismissAllowingStateLoss()
        }
        view.findViewById<Button>(R.id.bPrivacyPopupDontAgree).setOnClickListener {
            // As the LGPD dialog: a consent not given yet is asked for again (the dialog stays), a given one is withdrawn.
            if (!privacyStorage.isPrivacyAccepted) return@setOnClickListener showPleaseAgree()
            privacyCallbacks.onDecline(law)
            dismissAllowingStateLoss()
        }
        view.findViewById<Button>(R.id.bPrivacyPopupMoreInfo).setOnClickListener {
            privacyCallbacks.onMoreInfo(law)
        }
    }

    private fun showPleaseAgree() {
        ClickableAlertDialogBuilder(requireActivity())
            .setTitle(R.string.lgpd_please_agree_dialog_title)
            .setMessage(R.string.lgpd_please_agree_dialog_text)
            .setPositiveButton(R.string.privacy_policy_popup_got_it, null)
            .show()
    }

    companion object {
        private const val ARG_LAW = "law"

        fun newInstance(law: ConsentType) = IabUsaPrivacyDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_LAW, law.key()) }
        }
    }
}
