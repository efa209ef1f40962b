/*
 * Declares getStore, which yields a FragmentBuilder of any type argument.
 */
package prirorix.di

import app.telmevia.providers.FragmentBuilder

interface PriroRixStoreProvider {
    fun getStore(): FragmentBuilder<*>
}
