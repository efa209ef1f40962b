package mobi.garlavel.fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * The spinner dialog the screens put up while a request runs; with ignoreBack the back key does
 * not close it, so it stays until the caller dismisses it.
 */
class IndeterminateProgressFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.getBoolean(ARG_IGNORE_BACK) == true) {
            isCancelable = false
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ProgressDialog(requireContext()).apply {
            isIndeterminate = true
            setMessage(arguments?.getString(ARG_MESSAGE))
        }

    companion object {
        private const val ARG_IGNORE_BACK = "ignore_back"
        private const val ARG_MESSAGE = "message"

        @JvmStatic
        fun newInstance(ignoreBack: Boolean, message: String?): IndeterminateProgressFragment =
            IndeterminateProgressFragment().apply {
                arguments = bundleOf(ARG_IGNORE_BACK to ignoreBack, ARG_MESSAGE to message)
            }

        @JvmStatic
        fun instance(message: String?, ignoreBack: Boolean): IndeterminateProgressFragment =
            newInstance(ignoreBack, message)
    }
}
