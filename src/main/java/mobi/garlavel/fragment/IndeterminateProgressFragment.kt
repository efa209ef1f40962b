package mobi.garlavel.fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import co.`milavia`.bricks.nets.rest.RestTask
import co.`milavia`.bricks.tasks.TaskTarget

/**
 * The spinner dialog the screens put up while a request runs; with ignoreBack the back key does
 * not close it, so it stays until the caller dismisses it.
 */
class IndeterminateProgressFragment : DialogFragment() {

    /** The call this dialog waits on; closing the dialog by back cancels it. */
    private var callHandler: TaskTarget? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val tag = arguments?.getString(ARG_CALL_TAG) ?: return
        callHandler?.let { RestTask.cancel(it, tag) }
    }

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
        private const val ARG_CALL_TAG = "call_tag"

        @JvmStatic
        fun newInstance(ignoreBack: Boolean, message: String?): IndeterminateProgressFragment =
            IndeterminateProgressFragment().apply {
                arguments = bundleOf(ARG_IGNORE_BACK to ignoreBack, ARG_MESSAGE to message)
            }

        /** A spinner over the handler's call of [tag]; back closes it and cancels the call. */
        @JvmStatic
        fun newInstance(handler: TaskTarget, tag: String): IndeterminateProgressFragment =
            IndeterminateProgressFragment().apply {
                callHandler = handler
                arguments = bundleOf(ARG_CALL_TAG to tag)
            }

        @JvmStatic
        fun instance(message: String?, ignoreBack: Boolean): IndeterminateProgressFragment =
            newInstance(ignoreBack, message)
    }
}
