/*
 * Builds navigation screens for the two premium fragments. Each screen wraps a lambda that
 * instantiates its fragment by class loader and class name through the FragmentFactory it is
 * handed, so creation goes through whichever factory is passed in. Only the container fragment
 * receives arguments.
 */
package app.premium

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.navigation2.FragmentScreen
import co.telralio.synonix.Source
import co.telralio.synonix.ui.container.SynoNixContainerFragment
import co.telralio.synonix.ui.synonix.platform.SynoNixFragment
import bundle.ext.BundleBuilder

object PremiumFragmentFactory {
    fun getPremiumContainerScreen(source: Source): FragmentScreen {
        return FragmentScreen.create { fragmentFactory: FragmentFactory -> createContainerFragment(source, fragmentFactory) }
    }

    fun getPremiumScreen(): FragmentScreen {
        return FragmentScreen.create { fragmentFactory: FragmentFactory -> createPremiumFragment(fragmentFactory) }
    }

    private fun createContainerFragment(source: Source, fragmentFactory: FragmentFactory): Fragment {
        val args = BundleBuilder.build(Pair("source", source))
        // checkNotNull throws IllegalStateException when the class has no loader, instead of
        // passing null on.
        val fragment = fragmentFactory.instantiate(
            checkNotNull(SynoNixContainerFragment::class.java.classLoader),
            SynoNixContainerFragment::class.java.name
        )
        // build returns a nullable bundle, and on null the fragment keeps whatever arguments the
        // factory gave it.
        args?.let {
            fragment.arguments = it
        }
        return fragment
    }

    private fun createPremiumFragment(fragmentFactory: FragmentFactory): Fragment {
        return fragmentFactory.instantiate(
            checkNotNull(SynoNixFragment::class.java.classLoader),
            SynoNixFragment::class.java.name
        )
    }
}
