/*
 * Wraps a PremiumComponent as an app.premium PremiumComponent whose lambda supplies the container
 * fragment builder from SynoNixContainerFragment.provideFactory with that same component.
 */
package app.premium.di

import app.telmevia.providers.FragmentBuilder
import app.premium.PremiumComponent as PremiumFragmentProvider
import co.telralio.synonix.ui.container.SynoNixContainerFragment

internal interface PremiumComponentFactories {

    companion object {
        fun createPremiumComponent(
            component: PremiumComponent
        ): PremiumFragmentProvider = PremiumFragmentProvider {
            providePremiumContainer(component)
        }

        private fun providePremiumContainer(
            component: PremiumComponent
        ): FragmentBuilder<*> {
            return SynoNixContainerFragment.provideFactory(component)
        }
    }
}
