package co.telralio.upgrade.ui.container

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.navigation2.NavigatorHolder
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import galvabex.FragmentHost
import galvabex.UpgradeComponent
import javax.inject.Inject
import kotlin.reflect.KClass
import mobi.garlavel.navigation.NavigationFragment
import navigation.NavigationHost
import upgrade.UpgradeRouter
import app.navigation2.FlowRouter as Router

/**
 * The upgrade flow's container: its own navigation stack, opened on the plan screen. Built
 * through [createFragmentBuilder], as it takes the feature's dependencies in its constructor.
 */
class UpgradeContainerFragment(private val dependencies: FragmentHost) : NavigationFragment(), NavigationHost {

    @Inject
    override lateinit var fragmentFactory: BuilderFragmentFactory

    @Inject
    override lateinit var navigatorHolder: NavigatorHolder

    @Inject
    override lateinit var router: Router

    @Inject
    lateinit var upgradeRouter: UpgradeRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The members are set before NavigationFragment.onCreate reads them.
        UpgradeComponent.factory()
            .create(dependencies, requireActivity() as AppCompatActivity)
            .inject(this)

        super.onCreate(savedInstanceState)
        // A recreated container gets its screens back from the fragment manager.
        if (savedInstanceState == null) upgradeRouter.openUpgrade()
    }

    companion object {
        fun createFragmentBuilder(dependencies: FragmentHost): FragmentBuilder<UpgradeContainerFragment> =
            ContainerFragmentBuilder({ UpgradeContainerFragment(dependencies) }, UpgradeContainerFragment::class)

        private class ContainerFragmentBuilder(
            private val function: () -> UpgradeContainerFragment,
            kc: KClass<UpgradeContainerFragment>,
        ) : FragmentBuilder<UpgradeContainerFragment>(kc) {
            override fun createFragment(): Fragment = function()
        }
    }
}
