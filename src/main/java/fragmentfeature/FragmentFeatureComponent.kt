package fragmentfeature

import app.telmevia.providers.FragmentBuilder

/**
 * A feature's screen that the splash can host: the splash's FragmentFactory rebuilds a restored
 * fragment of this class through the builder, since the fragment takes its dependencies in its
 * constructor.
 */
fun interface FragmentFeatureComponent {
    fun descriptor(): FragmentBuilder<*>
}
