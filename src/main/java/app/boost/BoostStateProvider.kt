/*
 * Contract returning a FragmentBuilder of any fragment type for the current state.
 */
package app.boost

import app.telmevia.providers.FragmentBuilder

interface BoostStateProvider {
    fun getState(): FragmentBuilder<*>
}
