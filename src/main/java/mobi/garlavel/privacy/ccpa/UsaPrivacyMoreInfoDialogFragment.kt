/*
 * Builds a plain alert dialog about one privacy law. The ConsentType travels in the arguments as
 * its enum name and is turned back into the constant on creation. Its law name fills both the
 * title and the message, and the single button only closes the dialog.
 */
package mobi.garlavel.privacy.ccpa

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import app.privacy.ConsentType
import app.privacy.PrivacyLaws.lawName
import co.briroto.x.R

/**
 * "More info" of a consent dialog: what the law asks and what the user's choice changes, for the
 * law named in the arguments.
 */
class UsaPrivacyMoreInfoDialogFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument falls back to CCPA; valueOf throws on a name that is no constant, and
        // newInstance always stores name, so the two match.
        val type = requireArguments().getString(ARG_TYPE)?.let { ConsentType.valueOf(it) } ?: ConsentType.CCPA
        // When lawName gives an empty text, the constant's own name is shown, e.g. "CCPA".
        val law = type.lawName().ifEmpty { type.name }
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.privacy_more_info_title, law))
            .setMessage(getString(R.string.privacy_more_info_text, law))
            .setPositiveButton(R.string.privacy_policy_popup_got_it, null)
            .create()
    }

    companion object {
        /**
         * The tag PrivacyDialogFragment shows this dialog under in its child fragment manager.
         */
        const val TAG = "mobi.garlavel.privacy.ccpa.UsaPrivacyMoreInfoDialogFragment"
        private const val ARG_TYPE = "type"

        fun newInstance(type: ConsentType) = UsaPrivacyMoreInfoDialogFragment().apply {
            arguments = bundleOf(ARG_TYPE to type.name)
        }
    }
}
