package sollera.di

import androidx.fragment.app.Fragment
import app.melririo.SolleRaDependencies
import co.telralio.sollera.ui.container.SolleRaContainerFragment

/**
 * The bio links container's component: it is the dependencies the platform screen
 * (SolleRaFragment) is built with, and it injects the container fragment. SolleRaComponent
 * builds it from the feature's [SolleRaModule] for one container fragment.
 */
interface SolleRaContainerComponent : SolleRaDependencies {
    fun injectFragment(fragmentParam: SolleRaContainerFragment)

    interface ComponentFactory {
        fun build(module: SolleRaModule, fragment: Fragment, fragmentTag: String): SolleRaContainerComponent
    }
}
