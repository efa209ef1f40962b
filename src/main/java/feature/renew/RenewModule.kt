/*
 * Groups the renew providers in a companion. One returns a new RenewDialogLauncher as the
 * RenewDialogStarter. The other wraps a component in a fragment builder whose lambda calls
 * RenewDialogFragment.createProvider only when the builder runs it.
 */
package feature.renew

import renew.RenewDialogFragmentBuilder as FragmentBuilderProvider
import renew.RenewDialogStarter
import app.renew.RenewDialogLauncher
import co.telralio.renew.ui.platform.RenewDialogFragment

interface RenewModule {
    companion object RenewProviders {

        fun createDefaultFactory(): RenewDialogStarter {
            return RenewDialogLauncher()
        }

        fun provideRenewFragmentFactory(component: RenewComponent) =
            FragmentBuilderProvider {
                buildRenewFragmentDependencies(component)
            }

        private fun buildRenewFragmentDependencies(component: RenewComponent) =
            RenewDialogFragment.createProvider(component)

    }
}
