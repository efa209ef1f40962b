package app.cmp.inject

import app.consent.ConsentController
import app.fragment.FragmentRemover
import app.navigation2.FlowRouter
import app.navigation2.NavigatorHolder
import app.telmevia.providers.BuilderFragmentFactory
import co.telralio.cmp.impl.ui.container.CmpContainerFragment

/**
 * Sets the CMP container fragment's injected fields, one setter a field, as Dagger's members
 * injector does for the component that builds their values.
 */
object CmpContainerFragmentInjector {

    @JvmStatic
    fun injectBuilderFragmentFactory(instance: CmpContainerFragment, fragmentFactory: BuilderFragmentFactory) {
        instance.fragmentFactory = fragmentFactory
    }

    @JvmStatic
    fun injectNavigatorHolder(instance: CmpContainerFragment, navigatorHolder: NavigatorHolder) {
        instance.navigatorHolder = navigatorHolder
    }

    @JvmStatic
    fun injectRouter(instance: CmpContainerFragment, router: FlowRouter) {
        instance.router = router
    }

    @JvmStatic
    fun injectFragmentRemover(instance: CmpContainerFragment, fragmentRemover: FragmentRemover) {
        instance.dependencyHolder = fragmentRemover
    }

    @JvmStatic
    fun injectConsentController(instance: CmpContainerFragment, controller: ConsentController) {
        instance.controller = controller
    }
}
