package co.telralio.lanvera.ui.container

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation2.NavigatorHolder
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import mobi.garlavel.navigation.NavigationFragment
import navigation.NavigationHost
import navigation.nickcolor.NickColorChangerNavigator
import sylevik.DaggerLanveRaComponent
import sylevik.LanveRaDependencies
import app.navigation2.FlowRouter as Router

/**
 * Hosts the nick color changer flow. It takes its dependencies through the constructor, so it is
 * built through [newBuilder]; on a fresh start it opens the changer screen.
 */
class LanveRaContainerFragment(private val dependencies: LanveRaDependencies) :
    NavigationFragment(), NavigationHost {

    @Inject
    override lateinit var fragmentFactory: BuilderFragmentFactory

    @Inject
    override lateinit var navigatorHolder: NavigatorHolder

    @Inject
    override lateinit var router: Router

    @Inject
    lateinit var coordinator: NickColorChangerNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate: the lateinit members throw until inject has run.
        DaggerLanveRaComponent.factory().create(dependencies).inject(this)
        super.onCreate(savedInstanceState)
        // A restored container already shows its screen.
        if (savedInstanceState == null) coordinator.openGarviVo()
    }

    companion object {
        fun newBuilder(dependencies: LanveRaDependencies): FragmentBuilder<LanveRaContainerFragment> =
            object : FragmentBuilder<LanveRaContainerFragment>(LanveRaContainerFragment::class) {
                override fun createFragment(): Fragment = LanveRaContainerFragment(dependencies)
            }
    }
}
