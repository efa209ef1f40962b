package toolbar.adapter

import app.prefs.AppPreferences
import toolbar.ToolbarMenuInteractions

/**
 * The toolbar's menu entries, built by the screen module over the toolbar's interactions and the
 * prefs.
 */
class ToolbarMenuAdapter(
    private val toolbarMenuInteractions: ToolbarMenuInteractions,
    private val prefs: AppPreferences
)
