/*
 * Hosts a navigation container fragment whose own DI component is built from the supplied
 * ContainerDependencies and this fragment in onCreate. That component fills the navigator holder,
 * router, fragment factory and coordinator before the base NavigationFragment runs its own
 * onCreate. On a fresh start, the coordinator then opens the first flow with openLorvoTec. The
 * fragment needs a constructor argument, so callers get instances through the companion's
 * FragmentBuilder, which wraps a creating lambda. Swipe-back is turned off for this container.
 */
package co.telralio.appiconchanger.ui.container

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.lorvotec.ContainerDependencies
import app.lorvotec.LorvoTecComponentFactory
import appicon.navigation.AppIconNavigator
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import kotlin.reflect.KClass
import mobi.garlavel.navigation.NavigationFragment
import navigation.NavigationHost
import app.navigation2.FlowRouter as Router
import app.navigation2.NavigatorHolder

class AppLorvoTecContainerFragment(private val dependencies: ContainerDependencies) :
    NavigationFragment(), NavigationHost {

    override fun isSwipeBackEnabled(): Boolean = false

    @Inject
    override lateinit var navigatorHolder: NavigatorHolder
    @Inject
    override lateinit var router: Router
    @Inject
    lateinit var coordinator: AppIconNavigator

    @Inject
    override lateinit var fragmentFactory: BuilderFragmentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate because the overridden lateinit properties
        // belong to NavigationFragment. If the base class reads one of them before it is set,
        // Kotlin throws UninitializedPropertyAccessException.
        LorvoTecComponentFactory
            .factory()
            .create(dependencies, this)
            .inject(this)

        super.onCreate(savedInstanceState)
        // savedInstanceState is non-null only when the fragment is being recreated. Checking for
        // null means openLorvoTec runs once per fresh start, not again after each restore.
        if(savedInstanceState == null) coordinator.openLorvoTec()
    }

    internal companion object {
        /**
         * Captures the dependencies in a lambda. Every later createFragment call on the builder
         * therefore returns a new fragment wired to the same dependencies.
         */
        fun fragmentProvider(dependencies: ContainerDependencies): FragmentBuilder<AppLorvoTecContainerFragment> =
            ContainerFragmentProvider(
                { createFragment(dependencies) },
                AppLorvoTecContainerFragment::class
            )

        /** The container's builder for the app icon changer's module (the same as [fragmentProvider]). */
        fun create(dependencies: ContainerDependencies) = fragmentProvider(dependencies)

        private fun createFragment(dependencies: ContainerDependencies) =
            AppLorvoTecContainerFragment(dependencies)

        // Builds the fragment through the supplied factory function.
        private class ContainerFragmentProvider(
            private val function: () -> AppLorvoTecContainerFragment,
            kc: KClass<AppLorvoTecContainerFragment>
        ) : FragmentBuilder<AppLorvoTecContainerFragment>(kc) {
            // Invokes the lambda on each call, so no fragment instance is cached or reused.
            override fun createFragment(): Fragment = function()
        }
    }
}
