package toolbar

/**
 * What a screen's toolbar tells the main menu around it (the menu shows or hides its own navigation
 * and titles to match). Only the menu activity has a real one; other hosts get
 * [NoOpToolbarMenuController].
 */
interface ToolbarMenuController {
    fun onTitleCleared()
    fun setToolbarVisible(isVisible: Boolean)
    fun setSecondaryTitle(secondaryTitle: String)
    fun onToolbarReset()
    fun setToolbarAlpha(alpha: Float)
}

/** The toolbar menu link of hosts without a main menu: every call is ignored. */
class NoOpToolbarMenuController : ToolbarMenuController {
    override fun onTitleCleared() {}
    override fun setToolbarVisible(isVisible: Boolean) {}
    override fun setSecondaryTitle(secondaryTitle: String) {}
    override fun onToolbarReset() {}
    override fun setToolbarAlpha(alpha: Float) {}
}
