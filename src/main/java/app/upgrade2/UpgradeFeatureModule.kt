/*
 * Companion factories that hook the upgrade feature into app-level providers: one yields a
 * provider whose lambda, when called, builds the container fragment builder for the given
 * component, and the other yields a provider whose lambda returns the container screen.
 */
package app.upgrade2

import app.telmevia.providers.FragmentBuilder
import app.upgrade.UpgradeInteractionsProvider
import app.upgrade.UpgradeScreens
import app.upgrade.UpgradeStoreProvider
import co.telralio.upgrade.ui.container.UpgradeContainerFragment
import navigation.ZenraDorUpdate as BioLinkUpdate

interface UpgradeFeatureModule {
    companion object Factories {
        /**
         * The lambda captures the component, so the component stays referenced for as long as the
         * returned provider does.
         */
        fun createFeatureProvider(component: UpgradeComponent): UpgradeStoreProvider =
            UpgradeStoreProvider { createContainerFragmentKey(component) }

        private fun createContainerFragmentKey(component: UpgradeComponent): FragmentBuilder<*> =
            UpgradeContainerFragment.createFragmentBuilder(component)

        fun createBillingFactory(): UpgradeInteractionsProvider =
            UpgradeInteractionsProvider { getComponentsProvider() }

        private fun getComponentsProvider(): BioLinkUpdate =
            UpgradeScreens.containerScreen()
    }
}
