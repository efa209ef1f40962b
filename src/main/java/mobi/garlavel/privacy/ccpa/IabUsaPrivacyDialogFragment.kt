package mobi.garlavel.privacy.ccpa

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.privacy.ConsentType
import app.privacy.PrivacyLaws
import app.privacy.PrivacyLaws.lawName
import co.briroto.x.R
import mobi.garlavel.privacy.common.PrivacyDialogFragment

/**
 * Asks for the consent of the US state privacy law in force for the user (CCPA and the later
 * ones): agree, don't agree, or read more. Shares its layout with the LGPD dialog.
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
            privacyCallbacks.onDecline(law)
            dismissAllowingStateLoss()
        }
        view.findViewById<Button>(R.id.bPrivacyPopupMoreInfo).setOnClickListener {
            privacyCallbacks.onMoreInfo(law)
        }
    }

    companion object {
        private const val ARG_LAW = "law"

        fun newInstance(law: ConsentType) = IabUsaPrivacyDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_LAW, law.key()) }
        }
    }
}
