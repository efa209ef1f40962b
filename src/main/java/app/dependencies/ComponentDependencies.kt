/*
 * Exposes the FragmentBuilder factory that a component takes from its host.
 */
package app.dependencies

import app.telmevia.providers.FragmentBuilder

interface ComponentDependencies {
    fun getFactory(): FragmentBuilder<*>
}
