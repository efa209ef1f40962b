/*
 * Hosts a navigation flow in a container fragment. onCreate injects the fragment factory,
 * navigator holder, router and coordinator from a component built on the dependencies, then starts
 * the coordinator only on a fresh creation. The companion factory creates instances that carry the
 * captured dependencies.
 */
package co.telralio.telmevia.ui.container

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.telmevia.TelmeViaComponentFactory
import app.telmevia.TelmeViaDependencies
import badgecoordinator.TelmeViaCoordinator
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import mobi.garlavel.navigation.NavigationFragment
import navigation.NavigationHost
import app.navigation2.NavigatorHolder
import app.navigation2.FlowRouter as Router

class TelmeViaContainerFragment(
    private val dependencies: TelmeViaDependencies
) : NavigationFragment(), NavigationHost {
    override val shouldShowDefaultBackIcon: Boolean get() = false

    @Inject
    override lateinit var fragmentFactory: BuilderFragmentFactory

    @Inject
    override lateinit var navigatorHolder: NavigatorHolder

    @Inject
    override lateinit var router: Router

    @Inject
    lateinit var coordinator: TelmeViaCoordinator

    companion object {
        /**
         * Returns a builder that creates this fragment with the given [dependencies].
         */
        fun factory(dependencies: TelmeViaDependencies): FragmentBuilder<TelmeViaContainerFragment> =
            object : FragmentBuilder<TelmeViaContainerFragment>(TelmeViaContainerFragment::class) {
                // The declared return type is the wider Fragment, while the builder's type
                // parameter stays TelmeViaContainerFragment.
                override fun createFragment(): Fragment = TelmeViaContainerFragment(dependencies)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit overrides are set before the base
        // onCreate executes. The coordinator is read only after both steps.
        TelmeViaComponentFactory.builder().create(dependencies).inject(this)
        super.onCreate(savedInstanceState)
        // Start the flow only on a fresh creation, not after a restore.
        if (savedInstanceState == null) coordinator.start()
    }
}
