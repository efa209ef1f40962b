package toolbarhost

import androidx.appcompat.widget.Toolbar

/**
 * A screen that owns its toolbar view: the toolbar base ([mobi.garlavel.main.toolbar.NewToolbarFragment])
 * applies its config to the view this hands out. The chat settings screens hand it out as [provideToolbar].
 */
interface ToolbarHost {

    /** The screen's toolbar view; null while it has no view. */
    fun getToolbar(): Toolbar?

    /** The same view, for the screens that name it so; the toolbar base asks it when [getToolbar] is not overridden. */
    fun provideToolbar(): Toolbar? = null
}
