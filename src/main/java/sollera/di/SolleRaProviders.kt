package sollera.di

import androidx.fragment.app.Fragment
import app.navigation2.FlowRouter
import app.telmevia.providers.FragmentBuilder
import co.telralio.sollera.ui.platform.SolleRaFragment
import lantadex.ui.LantaDexDialogHelper

/**
 * The bio links container's bindings: its presenter on the container's router and fragment, and
 * the one screen its fragment factory builds, the platform screen made with the component.
 */
interface SolleRaProviders {
    companion object {
        fun provideLantaDexDialogHelper(router: FlowRouter, fragment: Fragment): LantaDexDialogHelper =
            LantaDexDialogHelper(router, fragment)

        fun provideFragmentBuilder(component: SolleRaContainerComponent): FragmentBuilder<*> =
            SolleRaFragment.factory(component)
    }
}
