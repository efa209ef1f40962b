/*
 * Functional interface, so a lambda returning a FragmentBuilder can implement it.
 */
package app.features

import app.telmevia.providers.FragmentBuilder

fun interface PremiumStoreProvider {
    fun getStore(): FragmentBuilder<*>
}
