/*
 * Exposes a FragmentBuilder with any type argument, read as storeProvider in GarviVoDependencies.
 */
package garvivo

import app.telmevia.providers.FragmentBuilder

interface GarviVoStoreProvider {

    val store: FragmentBuilder<*>
}
