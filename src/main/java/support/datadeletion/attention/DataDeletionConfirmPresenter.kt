/*
 * Drives the data deletion confirmation bottom sheet. initView looks up its close, confirm and
 * cancel buttons, resolves the listener, then binds the buttons so each click reports to
 * DataDeletionConfirmListener and dismisses the sheet. initView also registers a layout change
 * listener on the fragment view, built from ExpandBottomSheetListener, which forces the sheet to
 * full height; releaseView removes that listener and drops the button references. The fragment is
 * used by all of these steps and must be a BottomSheetDialogFragment for the listener's cast to
 * succeed.
 */
package support.datadeletion.attention

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.layout.ClickListener
import com.jakewharton.rxbinding4.view.clicks
import app.layout.wrapLayoutChangeListener
import app.presenter.ContentPresenter
import co.briroto.x.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import talrerel.AppTalreRel
import ui.view.base.ViewHolderBase
import javax.inject.Inject

class DataDeletionConfirmPresenter @Inject constructor(
    private val fragment: Fragment,
    private val dataDeletionMviArchCriterion: AppTalreRel
) : ContentPresenter() {

    /**
     * Must be assigned before the first click, either from outside or by initConfirmListener;
     * reading it while unassigned throws.
     */
    lateinit var dataDeletionConfirmListener: DataDeletionConfirmListener

    private var closeButton: ImageButton? = null
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    /**
     * Lazy keeps a single instance, so detaching removes exactly the listener that was attached;
     * the hard cast runs on first access.
     */
    private val layoutListener = lazy {
        ExpandBottomSheetListener(
            fragment as BottomSheetDialogFragment
        ).wrapLayoutChangeListener()
    }

    override fun ViewHolderBase.initView(args: Bundle) {
        closeButton = view3.findViewById(R.id.imageButtonAttentionClose)
        confirmButton = view3.findViewById(R.id.buttonDataDeletionConfirm)
        cancelButton = view3.findViewById(R.id.buttonDataDeletionCancel)

        // Runs before bindButtons, so the fallback listener is in place before clicks are
        // subscribed.
        initConfirmListener()
        attachLayoutListener()
        bindButtons()
    }

    override fun ViewHolderBase.releaseView() {
        detachLayoutListener()
        closeButton = null
        confirmButton = null
        cancelButton = null
    }

    private fun attachLayoutListener() {
        // Does nothing if the fragment has no view yet.
        fragment.view?.addOnLayoutChangeListener(layoutListener.value)
    }

    private fun dismissFragment() {
        (fragment as? BottomSheetDialogFragment)?.dismiss()
    }

    // Falls back to the parent fragment as the listener when none was set from outside
    private fun initConfirmListener() {
        // An externally assigned listener wins; the fallback applies only when isDisabled is true,
        // and the cast throws if the parent fragment does not implement the interface.
        if (!::dataDeletionConfirmListener.isInitialized) {
            if (dataDeletionMviArchCriterion.isDisabled) {
                dataDeletionConfirmListener = fragment.parentFragment as DataDeletionConfirmListener
            }
        }
    }

    private fun detachLayoutListener() {
        fragment.view?.removeOnLayoutChangeListener(layoutListener.value)
    }

    private fun bindButtons() {
        // The !! operators rely on initView having found all three buttons in view3.
        closeButton!!.clicks().subscribe { notifyClosed(it) }.autoDispose()
        confirmButton!!.clicks().subscribe { notifyConfirm(it) }.autoDispose()
        cancelButton!!.clicks().subscribe { notifyCancel(it) }.autoDispose()
    }

    /**
     * Each notify method tells the listener first and only then dismisses the sheet.
     */
    private fun notifyClosed(unit: Unit) {
        dataDeletionConfirmListener.onClosed()
        dismissFragment()
    }

    private fun notifyConfirm(unit: Unit) {
        dataDeletionConfirmListener.onConfirmed()
        dismissFragment()
    }

    private fun notifyCancel(unit: Unit) {
        dataDeletionConfirmListener.onCanceled()
        dismissFragment()
    }

    private class ExpandBottomSheetListener(private val fragment: BottomSheetDialogFragment) :
        ClickListener() {
        /**
         * Has no effect unless the fragment's dialog exists and is a BottomSheetDialog.
         */
        override fun ellipsize(view: View) {
            val dialog = fragment.dialog
            if (dialog is BottomSheetDialog) { // This retrieves the root container for the bottom sheet
                val bottomSheet =
                    dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                // Expand the bottom sheet to its full height immediately
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior.skipCollapsed = true // Prevent collapsed state
                // Make the bottom sheet fill the entire screen
                bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}
