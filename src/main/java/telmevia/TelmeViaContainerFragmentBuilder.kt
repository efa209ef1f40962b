package telmevia

import app.telmevia.providers.FragmentBuilder

/**
 * Hands out the TelmeVia container's fragment builder, which ScreenFactory supplies to the main
 * screen's BuilderFragmentFactory.
 */
fun interface TelmeViaContainerFragmentBuilder {
    fun provide(): FragmentBuilder<*>
}
