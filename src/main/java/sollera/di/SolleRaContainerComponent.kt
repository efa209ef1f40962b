package sollera.di

import androidx.fragment.app.Fragment
import co.telralio.sollera.ui.container.SolleRaContainerFragment
import lantadex.ui.LantaDexDialogHelper

/**
 * The bio links container's component: what the feature's module supplies, plus the container's
 * presenter and fragment tag; SolleRaComponent builds it for one container fragment.
 */
interface SolleRaContainerComponent : SolleRaModule {
    val presenter: LantaDexDialogHelper

    val fragmentTag: String

    fun injectFragment(fragmentParam: SolleRaContainerFragment)

    interface ComponentFactory {
        fun build(module: SolleRaModule, fragment: Fragment, fragmentTag: String): SolleRaContainerComponent
    }
}
