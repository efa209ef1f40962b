/*
 * Launches the action sheet by adding ActionSheetDialogFragment in a fragment transaction, with
 * the content as the "actions" argument and the flag as "is_my_gallery", under the tag
 * "ActionSheetDialogFragment".
 */
package app.actionsheet

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import bundle.ext.BundleBuilder
import mobi.garlavel.actionsheet.GarlaVelInterop
import mobi.garlavel.actionsheet.ui.platform.ActionSheetDialogFragment

class FragmentActionSheetLauncher : ActionSheetLauncher {
    open override fun show(fragmentManager: FragmentManager, content: GarlaVelInterop, isMyGallery: Boolean) {
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        // No lookup by tag happens first, so each call to show adds another fragment under the
        // same tag.
        ft.add(
            ActionSheetDialogFragment::class.java, BundleBuilder.build(
                "actions" to content,
                "is_my_gallery" to isMyGallery
            ), "ActionSheetDialogFragment"
        )
        // Allowing state loss lets show commit after the host has saved its state; the sheet added
        // then may not come back after a restore.
        ft.commitAllowingStateLoss()
    }
}
