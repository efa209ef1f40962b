/*
 * Wraps a Component as an AdLoaderProvider whose lambda, on each call, builds a CMP container
 * fragment provider with fromSettings set to false and the component passed as its dependencies.
 */
package component

import ads.core.AdLoaderProvider
import app.telmevia.providers.FragmentBuilder
import co.telralio.cmp.impl.ui.container.CmpContainerFragment

internal abstract class CmpComponentFactory {

    companion object {

        fun createCmpFeature(component: Component): AdLoaderProvider =
            AdLoaderProvider {
                return@AdLoaderProvider createCmpContainer(component)
            }

        private fun createCmpContainer(component: Component): FragmentBuilder<*> =
            CmpContainerFragment.createProvider(
                fromSettings = false,
                dependencies = component
            )
    }
}
