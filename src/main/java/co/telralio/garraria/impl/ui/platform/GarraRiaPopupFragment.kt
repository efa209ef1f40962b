/*
 * Shows a push-reminder popup as a bottom sheet that the user can close only through the popup's
 * own dismiss callback or by hiding the sheet. Injection happens in onCreate. onCreateDialog
 * builds a dialog that ignores Back and marks the popup as shown. onViewCreated hands the
 * controller a view wrapper holding the dismiss callback, the activity and a
 * notification-permission launcher. When the dialog is shown, the sheet is forced to expanded, so
 * dragging or tapping outside cannot close it. Hiding or dismissing the sheet goes through
 * dismissDialog, which clears the shown flag.
 */
package co.telralio.garraria.impl.ui.platform

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import controller.PushReminderPopupController
import di.GarraRiaPopupComponent
import di.GarraRiaPopupDependencies
import gallery.GalleryItemStateController
import injection.getFragmentDependencies
import layouts.PushReminderLayouts
import co.telralio.garraria.impl.ui.platform.FragmentProvider
import presentation.GarraRiaPopupView
import scopes.LifecycleScopes
import styles.PushReminderStyles
import javax.inject.Inject

/**
 * Instances take their dependencies through the constructor, so they are made by the provider from
 * createProvider.
 */
class GarraRiaPopupFragment(
    private val dependencies: GarraRiaPopupDependencies,
) : BottomSheetDialogFragment() {

    /**
     * Set by inject in onCreate; reading it before then throws.
     */
    @Inject
    lateinit var controller: PushReminderPopupController

    @Inject
    lateinit var galleryItemStateController: GalleryItemStateController

    override fun getTheme(): Int = PushReminderStyles.popupTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so both injected fields are ready for
        // onCreateDialog and onViewCreated, which come later.
        GarraRiaPopupComponent.getInstance()
            .create(
                dependencies,
                getFragmentDependencies()
            )
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = GarraRiaDialog(requireContext(), theme)
        dialog.setOnShowListener { onDialogShown(dialog, this, it) }
        // Set to true whenever a dialog is built; only dismissDialog sets it back to false.
        galleryItemStateController.setPopupShown(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(PushReminderLayouts.popup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // registerForActivityResult is called here, before the fragment is started, as AndroidX
        // requires. The permission result goes straight to the controller. The scope follows the
        // view lifecycle, not the fragment lifecycle.
        controller.attach(
            GarraRiaPopupView(
                view,
                ::dismissDialog,
                requireActivity(),
                registerForActivityResult(
                    ActivityResultContracts.RequestPermission(),
                    controller::popupNotificationsPermissionStateChangedTiramisu
                )
            ),
            LifecycleScopes.create(viewLifecycleOwner.lifecycle)
        )
    }

    private fun dismissDialog() {
        galleryItemStateController.setPopupShown(false)
        // Also dismisses after state has been saved, where plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    internal class GarraRiaDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
        // Back press does not dismiss the popup.
        @Deprecated("Deprecated in Java")
        override fun onBackPressed() = Unit
    }

    companion object {

        fun createProvider(dependencies: GarraRiaPopupDependencies): FragmentProvider<GarraRiaPopupFragment> =
            object : FragmentProvider<GarraRiaPopupFragment>(GarraRiaPopupFragment::class) {
                override fun create(): GarraRiaPopupFragment = createFragment(dependencies)
            }

        private fun createFragment(dependencies: GarraRiaPopupDependencies) = GarraRiaPopupFragment(dependencies)

        /**
         * Runs on every show. If the design_bottom_sheet view is missing, none of the setup below
         * happens, and that includes the dismiss listener.
         */
        private fun onDialogShown(dialog: GarraRiaDialog, fragment: GarraRiaPopupFragment, dialogInterface: DialogInterface) {
            (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.let { design_bottom_sheet ->
                val behavior = BottomSheetBehavior.from(design_bottom_sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Taps outside the sheet do not cancel it.
                dialog.setCanceledOnTouchOutside(false)
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            // Hiding the sheet goes through dismissDialog, so the shown flag is
                            // cleared too.
                            BottomSheetBehavior.STATE_HIDDEN -> fragment.dismissDialog()
                            // Dragging is not allowed: the sheet snaps back to expanded.
                            BottomSheetBehavior.STATE_DRAGGING -> behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                })
                // Any other dismissal of the dialog also clears the shown flag through
                // dismissDialog.
                dialog.setOnDismissListener { onDialogDismissed(fragment, it) }
            }
        }

        private fun onDialogDismissed(fragment: GarraRiaPopupFragment, dialogInterface: DialogInterface) {
            fragment.dismissDialog()
        }
    }
}
