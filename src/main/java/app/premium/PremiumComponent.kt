/*
 * Single-method contract that returns the FragmentBuilder for the feature store.
 */
package app.premium

import app.telmevia.providers.FragmentBuilder

fun interface PremiumComponent {
    fun getFeatureStore(): FragmentBuilder<*>
}
