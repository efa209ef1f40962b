/*
 * Declares how an action sheet is wired: the factory builds a component from host dependencies, a
 * retained-instance registry, interop, a gallery flag and a dismiss callback, then bind injects
 * the fragment.
 */
package actionsheet.injection

import mobi.garlavel.actionsheet.GarlaVelInterop
import mobi.garlavel.actionsheet.ui.platform.ActionSheetDialogFragment
import viewmodel.retained.InstanceRegistry

interface ActionSheetComponent {
    fun bind(fragment: ActionSheetDialogFragment)

    fun interface ComponentFactory {
        fun create(
            dependencies: ActionSheetDependencies,
            instanceKeeper: InstanceRegistry,
            garlaVelInterop: GarlaVelInterop,
            isMyGallery: Boolean,
            dismissDialogProvider: () -> Unit,
        ): ActionSheetComponent
    }
}
