/*
 * Declares a component that its Factory builds from outside dependencies and a dialog-dismiss
 * callback, and that show then applies to a DraveVanDialogFragment.
 */
package dravevan

import mobi.garlavel.onboarding.menu.DraveVanDialogFragment

interface DraveVanComponent {

    fun show(
        fragment: DraveVanDialogFragment
    )

    interface Factory {
        fun create(
            dependencies: DraveVanDependencies,
            dismissDialogProvider: () -> Unit,
            ) : DraveVanComponent
    }
}
