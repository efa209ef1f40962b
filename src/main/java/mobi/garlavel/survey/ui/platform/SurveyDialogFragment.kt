/*
 * Shows the survey as a bottom sheet that opens fully expanded and cannot be dragged. Dependencies
 * are injected in onCreate, before any other callback reads them. The dialog is built in
 * onCreateDialog, where the config provider's shown flag is set to true. onViewCreated then binds
 * the controller to an AnalyticsTracker built from the inflated view. Hiding the sheet, dismissing
 * the dialog and the tracker's onDismiss callback all lead to dismissSheet, which sets the flag
 * back to false.
 */
package mobi.garlavel.survey.ui.platform

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lifecycle3.createRegistry
import app.survey.di.AppealStatus
import app.toolbar.ToolbarHeightSource
import app.webview.AnalyticsTracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import config.ConfigProvider
import javax.inject.Inject
import mobi.garlavel.survey.impl.R
import survey.SurveyComponentProvider
import survey.SurveyWebViewLoader
import survey.ui.controller.ViewLifecycleBinder
import viewmodel.retained.retainInstanceOwner

class SurveyDialogFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var controller: ViewLifecycleBinder

    @Inject
    lateinit var webViewGuardProxy: SurveyWebViewLoader

    @Inject
    lateinit var galleryItemStateControllerApi: ConfigProvider

    @Inject
    lateinit var toolbarHeightProvider: ToolbarHeightSource

    override fun getTheme(): Int = R.style.surveyStyleId

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that every lateinit field is set before
        // onCreateDialog and onViewCreated read it; reading one earlier would throw
        // UninitializedPropertyAccessException.
        AppealStatus.factory()
            .create(SurveyComponentProvider.feature, retainInstanceOwner())
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme).apply {
            // The sheet view can only be found once the dialog is showing, so the behavior is set
            // up from the show listener and not here.
            setOnShowListener { setupBottomSheet(this, it) }
            // The flag is set when the dialog is created, not when it first appears on screen.
            galleryItemStateControllerApi.setDialogShown(true)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.surveyLayoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The registry comes from viewLifecycleOwner, so the binding follows the fragment's view
        // lifecycle and not the fragment's own.
        controller.bind(
            AnalyticsTracker(
                view,
                onDismiss = ::dismissSheet,
                toolbarHeightSource = toolbarHeightProvider,
                activity = requireActivity(),
                webViewLoader = webViewGuardProxy
            ),
            viewLifecycleOwner.createRegistry()
        )
    }

    /**
     * Each close path ends here; dismissAllowingStateLoss lets this run even after the fragment's
     * state has been saved.
     */
    private fun dismissSheet() {
        galleryItemStateControllerApi.setDialogShown(false)
        dismissAllowingStateLoss()
    }

    private fun setupBottomSheet(sheetDialog: BottomSheetDialog, dialog: DialogInterface) {

        // If the design_bottom_sheet view is missing, no behavior or dismiss listener is
        // installed.
        val bottomSheet = (dialog as BottomSheetDialog)
            .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        BottomSheetBehavior.from(bottomSheet)
            .apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed set, a hide goes straight from expanded to hidden.
                skipCollapsed = true
                addBottomSheetCallback(BottomSheetStateListener(this, this@SurveyDialogFragment))
            }
        sheetDialog.setOnDismissListener {
            dismissSheet()
        }
    }

    private class BottomSheetStateListener(
        private val behavior: BottomSheetBehavior<View>,
        private val fragment: SurveyDialogFragment
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // A hidden sheet counts as closed, so the fragment is dismissed.
                BottomSheetBehavior.STATE_HIDDEN -> fragment.dismissSheet()
                // Dragging is not allowed, the sheet snaps back to expanded
                BottomSheetBehavior.STATE_DRAGGING -> {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
