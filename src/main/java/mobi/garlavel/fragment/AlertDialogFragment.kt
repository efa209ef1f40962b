package mobi.garlavel.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * A plain alert (title, message, a positive and a negative button) kept as a fragment, so it
 * survives rotation: the texts come from the arguments under the ARG_ keys, and the buttons call
 * [onPositiveClick] and [onNegativeClick]. A button without text is left out.
 */
open class AlertDialogFragment : AppCompatDialogFragment() {

    open fun onPositiveClick() {
    }

    open fun onNegativeClick() {
    }

    /** Puts the texts into the arguments; call before the dialog is shown. */
    fun setContent(title: String?, message: String?, positiveText: String?, negativeText: String?) {
        arguments = (arguments ?: Bundle()).apply {
            putString(ARG_TITLE, title)
            putString(ARG_MESSAGE, message)
            putString(ARG_POSITIVE_TEXT, positiveText)
            putString(ARG_NEGATIVE_TEXT, negativeText)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle.EMPTY
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
        args.getString(ARG_POSITIVE_TEXT)?.let { text ->
            builder.setPositiveButton(text) { _, _ -> onPositiveClick() }
        }
        args.getString(ARG_NEGATIVE_TEXT)?.let { text ->
            builder.setNegativeButton(text) { _, _ -> onNegativeClick() }
        }
        return builder.create()
    }

    companion object {
        const val ARG_TITLE = "AlertDialogFragment.ARG_TITLE"
        const val ARG_MESSAGE = "AlertDialogFragment.ARG_MESSAGE"
        const val ARG_POSITIVE_TEXT = "AlertDialogFragment.ARG_POSITIVE_TEXT"
        const val ARG_NEGATIVE_TEXT = "AlertDialogFragment.ARG_NEGATIVE_TEXT"
    }
}
