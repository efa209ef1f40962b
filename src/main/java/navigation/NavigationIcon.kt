package navigation

/**
 * What the toolbar's navigation button does on a screen: go back, or open the main menu (top-level
 * screens shown inside the menu activity).
 */
enum class NavigationIcon {
    BACK,
    MENU
}
