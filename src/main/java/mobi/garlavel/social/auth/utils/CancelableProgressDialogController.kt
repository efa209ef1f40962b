package mobi.garlavel.social.auth.utils

import androidx.fragment.app.FragmentManager
import mobi.garlavel.fragment.IndeterminateProgressFragment

/**
 * The spinner a login or consent screen shows while its request runs; the user may back out of
 * it, and that is reported through [onCancel] so the screen can drop the request.
 */
class CancelableProgressDialogController(
    private val fragmentManager: FragmentManager,
    private val onCancel: (() -> Unit)? = null
) {

    private var progressFragment: IndeterminateProgressFragment? = null

    fun show() {
        if (progressFragment != null || fragmentManager.isStateSaved) return
        val fragment = IndeterminateProgressFragment.newInstance(false, null)
        progressFragment = fragment
        fragment.showNow(fragmentManager, TAG)
        fragment.dialog?.setOnCancelListener {
            progressFragment = null
            onCancel?.invoke()
        }
    }

    fun hide() {
        val fragment = progressFragment ?: return
        progressFragment = null
        if (fragment.isAdded) fragment.dismissAllowingStateLoss()
    }

    /** Closes the spinner as the user's back press would, so [onCancel] runs too. */
    fun cancel() {
        val dialog = progressFragment?.dialog
        if (dialog != null) dialog.cancel() else hide()
    }

    private companion object {
        const val TAG = "CancelableProgressDialogController.TAG"
    }
}
