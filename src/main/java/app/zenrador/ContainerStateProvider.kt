/*
 * Exposes the container state as a FragmentBuilder of any type.
 */
package app.zenrador

import app.telmevia.providers.FragmentBuilder

interface ContainerStateProvider {
    val state: FragmentBuilder<*>
}
