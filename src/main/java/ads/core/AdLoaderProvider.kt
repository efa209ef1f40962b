package ads.core

import app.telmevia.providers.FragmentBuilder

/**
 * Supplies the builder for the ad loader fragment.
 */
fun interface AdLoaderProvider {
    /**
     * The star projection hides the builder's type argument from callers.
     */
    fun getAdLoader(): FragmentBuilder<*>

    /** A new builder on each call, as ScreenFactory's registered screen asks for it. */
    fun createFragmentBuilder(): FragmentBuilder<*> = getAdLoader()
}
