package menu

import app.telmevia.providers.FragmentBuilder

/**
 * Hands out the menu screen's fragment builder, which ScreenFactory supplies to the main screen's
 * BuilderFragmentFactory.
 */
fun interface MenuFragmentBuilder {
    fun provide(): FragmentBuilder<*>
}
