package navigation

/**
 * A screen of the main menu that handles its own navigation (its own toolbar, back and inner
 * screens) instead of leaving it to the menu. The menu controller itself answers false.
 */
interface NavigationHost {
    fun hasOwnNavigation(): Boolean = true

    /** Whether the toolbar shows its default back icon over this screen; a flow container with its own back says false. */
    val shouldShowDefaultBackIcon: Boolean get() = true

    /** Whether the back swipe gesture works over this screen; a flow container that turns it off says false. */
    fun isSwipeBackEnabled(): Boolean = true

    /** Whether this screen takes the back press before the menu does; a flow container that lets it through says false. */
    fun interceptsBack(): Boolean = true
}
