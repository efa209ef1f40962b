/*
 * Each setter writes one field of SolleRaContainerFragment directly, so those fields must stay
 * assignable from this package. The fragment should receive them before it reads them.
 */
package injection

import app.navigation2.FlowRouter
import app.navigation2.NavigatorHolder
import app.telmevia.providers.BuilderFragmentFactory
import co.telralio.sollera.ui.container.SolleRaContainerFragment
import lantadex.ui.LantaDexDialogHelper

/**
 * Sets the bio links container fragment's injected fields, one setter each, as its component's
 * injectFragment does.
 */
object FragmentMembersInjector {
    @JvmStatic
    fun injectFragmentFactory(instance: SolleRaContainerFragment, fragmentFactory: BuilderFragmentFactory) {
        instance.fragmentFactory = fragmentFactory
    }

    @JvmStatic
    fun injectNavigatorHolder(instance: SolleRaContainerFragment, navigatorHolder: NavigatorHolder) {
        instance.navigatorHolder = navigatorHolder
    }

    @JvmStatic
    fun injectRouter(instance: SolleRaContainerFragment, router: FlowRouter) {
        // Whatever was set before is replaced with no check; null cannot be passed, because the
        // parameter is non-null.
        instance.router = router
    }

    @JvmStatic
    fun injectCoordinator(instance: SolleRaContainerFragment, coordinator: LantaDexDialogHelper) {
        instance.coordinator = coordinator
    }
}
