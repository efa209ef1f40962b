/*
 * Shows an action sheet as a bottom-sheet dialog fragment. In onCreate a component is built from
 * the constructor dependencies and the "actions" and "is_my_gallery" arguments and bound to the
 * fragment. The injected controller then receives the actions obtained for the parent fragment.
 * Hiding the sheet, dismissing the dialog and the component's close callback all route through
 * closeSheet. The inflated view goes to the controller in onViewCreated, and onDestroy resets the
 * controller's actions.
 */
package mobi.garlavel.actionsheet.ui.platform

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.actionsheet.ActionSheetController
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.create
import actionsheet.injection.ActionSheetComponent2
import actionsheet.injection.ActionSheetDependencies
import app.lifecycle3.createRegistry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import mobi.garlavel.actionsheet.impl.R
import resources.ResourceProvider
import presentation.ActionSheetInteractor
import app.util2.lazyNone
import viewmodel.retained.retainInstanceOwner
import ui.GalleryComponent

/**
 * Instances are normally made through createFactory, which passes the dependencies straight to
 * this constructor.
 */
class ActionSheetDialogFragment(private val dependencies: ActionSheetDependencies) : BottomSheetDialogFragment() {

    /**
     * Resolved on first use by calling the injected provider with the parent fragment, so it must
     * not be read before the component is bound in onCreate.
     */
    private val actions by lazyNone { actionSheetActionsProvider(parentFragment) }
    @Inject
    lateinit var controller: ActionSheetInteractor
    @Inject
    lateinit var actionSheetActionsProvider: (@JvmSuppressWildcards Fragment?) -> ActionSheetController
    @Inject
    lateinit var resourcesProvider: ResourceProvider

    override fun getTheme(): Int = R.style.ActionSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding runs before setActions and super.onCreate because the lateinit fields read right
        // after would throw if still unset. A missing "actions" argument throws at the !!, while a
        // missing "is_my_gallery" reads as false.
        ActionSheetComponent2.factory().create(
            dependencies,
            retainInstanceOwner(),
            requireArguments().getParcelable("actions")!!,
            requireArguments().getBoolean("is_my_gallery")
        ) {
            // Lets the component close the sheet through the same path as a user dismissal.
            closeSheet()
        }.bind(this)

        controller.setActions(actions)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener {
            // Looks up the Material sheet container; if it isn't found, none of the styling,
            // expansion or listeners below are installed.
            val bottomSheet = (it as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                dialog.window?.navigationBarColor = resourcesProvider.getColor(mobi.garlavel.designsystem.R.color.navigation_bar)

                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With collapsing skipped, dragging down moves the sheet from expanded straight to
                // hidden.
                bottomSheetBehavior.skipCollapsed = true
                bottomSheetBehavior.addBottomSheetCallback(SheetStateCallback(this))
                // Set only once the sheet is shown, so any later dismissal of the dialog also runs
                // closeSheet.
                dialog.setOnDismissListener { closeSheet() }
            }
        }
        actions.freeze()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_action_sheet, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and resets the actions given to the controller in onCreate to
        // null.
        controller.setActions(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller.bindView(GalleryComponent(view), viewLifecycleOwner.createRegistry())
    }

    private fun closeSheet() {
        actions.dismiss()
        // Allows dismissal even after the fragment state has been saved, where plain dismiss would
        // throw.
        dismissAllowingStateLoss()
    }

    private class SheetStateCallback(private val fragment: ActionSheetDialogFragment) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Only the hidden state ends the sheet; dragging, settling and expanded states are
            // ignored.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                fragment.closeSheet()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // do nothing
        }
    }

    companion object {
        fun createFactory(dependencies: ActionSheetDependencies): FragmentBuilder<ActionSheetDialogFragment> =
            FragmentBuilder.Companion.create { createFragment(dependencies) }

        private fun createFragment(dependencies: ActionSheetDependencies) = ActionSheetDialogFragment(dependencies)
    }
}
