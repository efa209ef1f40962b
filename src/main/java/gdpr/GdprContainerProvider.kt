package gdpr

import app.telmevia.providers.FragmentBuilder

/**
 * Hands out the GDPR container screen's builder; ScreenFactory resolves the builder on each call,
 * and the main screen's BuilderFragmentFactory recreates the container from it.
 */
fun interface GdprContainerProvider {
    fun createGdprFragmentBuilder(): FragmentBuilder<*>
}
