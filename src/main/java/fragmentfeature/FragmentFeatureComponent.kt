package fragmentfeature

import app.telmevia.providers.FragmentBuilder

/**
 * The interstitial back-fill screen that the splash adds by class over a start ad: the splash's
 * FragmentFactory rebuilds the fragment through the builder, since the fragment takes its
 * dependencies in its constructor.
 */
fun interface FragmentFeatureComponent {
    fun descriptor(): FragmentBuilder<*>
}
