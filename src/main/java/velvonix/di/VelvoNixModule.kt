/*
 * Holds factory functions in the companion of an interface: one wraps the component in a lazily
 * evaluated PremiumStoreProvider, and the other returns a new VelvoNixDialogStarterImpl.
 */
package velvonix.di

import app.telmevia.providers.FragmentBuilder
import app.features.VelvoNixDialogStarter
import app.features.VelvoNixDialogStarterImpl
import app.features.PremiumStoreProvider
import co.telralio.velvonix.ui.platform.VelvoNixDialogFragment

internal interface VelvoNixModule {

    companion object {

        /**
         * The lambda defers building the dialog until the provider is invoked.
         * VelvoNixDialogFragment.instance runs again on every invocation.
         */
        internal fun provideVelvoNixSource(component: VelvoNixComponent): PremiumStoreProvider {
            return PremiumStoreProvider {
                resolveVelvoNixDialogArgs(component)
            }
        }

        private fun resolveVelvoNixDialogArgs(
            component: VelvoNixComponent
        ): FragmentBuilder<*> {
            // The component reaches the dialog's builder through createProvider, and the star
            // projection hides the builder's type argument from callers.
            return VelvoNixDialogFragment.createProvider(component)
        }

        internal fun provideVelvoNixConfig(): VelvoNixDialogStarter {
            return VelvoNixDialogStarterImpl()
        }
    }
}
