package menu

/**
 * Where the main menu panel stands: hidden, shown, or on its way between the two. An enum, so the
 * presenter can save it in the activity's state bundle.
 */
enum class MenuState {
    HIDDEN,
    IN_PROCESS,
    SHOWN,
}
