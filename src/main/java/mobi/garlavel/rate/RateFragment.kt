package mobi.garlavel.rate

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf

/**
 * Asks the user to rate the app: the positive button opens the app's page in the store (the web
 * page when no store app is there), the others just close the dialog.
 */
class RateFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_POSITIVE)) { _, _ -> openStorePage() }
            .setNeutralButton(args.getString(ARG_NEUTRAL), null)
            .setNegativeButton(args.getString(ARG_NEGATIVE), null)
            .create()
    }

    private fun openStorePage() {
        val packageName = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEUTRAL = "neutral"
        private const val ARG_NEGATIVE = "negative"

        /** A null text leaves that part out of the dialog. */
        fun newInstance(
            title: String?,
            message: String?,
            positive: String?,
            neutral: String?,
            negative: String?,
        ) = RateFragment().apply {
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_MESSAGE to message,
                ARG_POSITIVE to positive,
                ARG_NEUTRAL to neutral,
                ARG_NEGATIVE to negative,
            )
        }
    }
}
