package app.solrifen

import androidx.lifecycle.ViewModelProvider
import mobi.garlavel.bans.user.BanContentFragment

/**
 * The ban content component hands BanContentFragment its pieces through these setters (from Java,
 * so static).
 */
object FragmentInjector {

    @JvmStatic
    fun injectViewModelProviderFactory(instance: BanContentFragment, viewModelFactory: ViewModelProvider.Factory) {
        instance.viewModelFactory = viewModelFactory
    }

    @JvmStatic
    fun injectSolriFenController(instance: BanContentFragment, controller: SolriFenController) {
        instance.banContentViewController = controller
    }
}
