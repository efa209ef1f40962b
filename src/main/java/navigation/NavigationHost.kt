package navigation

/**
 * A screen of the main menu that handles its own navigation (its own toolbar, back and inner
 * screens) instead of leaving it to the menu. The menu controller itself answers false.
 */
interface NavigationHost {
    fun hasOwnNavigation(): Boolean = true

    /** Whether the toolbar shows its default back icon over this screen; a flow container with its own back says false. */
    val shouldShowDefaultBackIcon: Boolean get() = true
}
