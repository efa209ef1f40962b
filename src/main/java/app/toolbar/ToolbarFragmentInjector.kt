package app.toolbar

import mobi.garlavel.main.toolbar.NewToolbarFragment
import qc0.FragmentViewStatesHolder
import toolbar.ToolbarController

/**
 * Hands a toolbar screen the pieces its component built: the activity's toolbar controller and
 * the holder of its views' states. The screens' generated components call these before onCreate.
 */
object ToolbarFragmentInjector {

    @JvmStatic
    fun injectToolbarController(instance: NewToolbarFragment, toolbarController: ToolbarController) {
        instance.toolbarController = toolbarController
    }

    @JvmStatic
    fun injectViewStatesHolder(instance: NewToolbarFragment, viewStatesHolder: FragmentViewStatesHolder) {
        instance.viewStatesHolder = viewStatesHolder
    }
}
