package fragmenthost

import app.telmevia.providers.FragmentBuilder

/**
 * The screen a feature hosts over the splash (the GDPR consent container): the splash's
 * FragmentFactory rebuilds a restored fragment of this class through the builder, since the
 * fragment takes its dependencies in its constructor.
 */
fun interface HostedFragmentComponent {
    fun descriptor(): FragmentBuilder<*>
}
