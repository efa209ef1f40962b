/*
 * Declares a single read-only FragmentBuilder holder for implementers to expose.
 */
package app.analytics3

import app.telmevia.providers.FragmentBuilder

interface ComponentHolderProvider {
    val holder: FragmentBuilder<*>
}
