package premiuminjection

import app.navigation2.FlowRouter
import app.navigation2.NavigatorHolder
import app.telmevia.providers.BuilderFragmentFactory
import co.telralio.synonix.ui.container.SynoNixContainerFragment
import ej.PremiumNavigator

/**
 * Hands the my-premium container what its component built: the screens' fragment factory, the
 * navigator holder, the container's router and the premium navigator. The generated component
 * calls these from the fragment's onCreate.
 */
object SynoNixContainerFragmentInjector {

    @JvmStatic
    fun setContainerListener(fragment: SynoNixContainerFragment, fragmentFactory: BuilderFragmentFactory) {
        fragment.fragmentFactory = fragmentFactory
    }

    @JvmStatic
    fun setContainerCallback(fragment: SynoNixContainerFragment, navigatorHolder: NavigatorHolder) {
        fragment.navigatorHolder = navigatorHolder
    }

    @JvmStatic
    fun setContainerAction(fragment: SynoNixContainerFragment, router: FlowRouter) {
        fragment.router = router
    }

    @JvmStatic
    fun setContainerState(fragment: SynoNixContainerFragment, coordinator: PremiumNavigator) {
        fragment.coordinator = coordinator
    }
}
