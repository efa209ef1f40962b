package mobi.garlavel.main.toolbar

import qc0.FragmentViewStatesHolder
import toolbar.ToolbarController

/**
 * The screen components hand a toolbar screen its pieces through these setters (from Java, so
 * static), as they do for the menu pieces in [app.intent.MenuInjector].
 */
object ToolbarSetters {

    @JvmStatic
    fun setToolbarController(instance: NewToolbarFragment, toolbarController: ToolbarController) {
        instance.toolbarController = toolbarController
    }

    @JvmStatic
    fun setViewStatesHolder(instance: NewToolbarFragment, viewStatesHolder: FragmentViewStatesHolder) {
        instance.viewStatesHolder = viewStatesHolder
    }
}
