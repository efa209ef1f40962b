/*
 * Builds navigation screens for the container, requester and error fragments. Each create method
 * passes FragmentScreen.create a Factory lambda. When that lambda is invoked with a
 * FragmentFactory, it asks that factory to instantiate the fragment by class name through the
 * fragment class's own class loader. This way the supplied FragmentFactory decides how the
 * instance is constructed, including any constructor arguments.
 */
package prirorix.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.navigation2.Factory
import app.navigation2.FragmentScreen
import co.telralio.prirorix.ui.container.PriroRixContainerFragment
import co.telralio.prirorix.ui.error.platform.ErrorFragment
import co.telralio.prirorix.ui.requester.platform.PriroRixFragment

object PriroRixFragments {

    private fun instantiateContainerFragment(fragmentFactory: FragmentFactory): Fragment {
        // The non-null assertion on classLoader throws only for a class loaded by the bootstrap
        // loader.
        return fragmentFactory.instantiate(
            PriroRixContainerFragment::class.java.classLoader!!,
            PriroRixContainerFragment::class.java.name
        )
    }

    private fun instantiateRequesterFragment(fragmentFactory: FragmentFactory): Fragment {
        return fragmentFactory.instantiate(
            PriroRixFragment::class.java.classLoader!!,
            PriroRixFragment::class.java.name
        )
    }

    private fun instantiateErrorFragment(fragmentFactory: FragmentFactory): Fragment {
        return fragmentFactory.instantiate(
            ErrorFragment::class.java.classLoader!!,
            ErrorFragment::class.java.name
        )
    }

    fun createContainerScreen(): FragmentScreen {
        val fragmentCreator: Factory<FragmentFactory, Fragment> = Factory { factory ->
            return@Factory instantiateContainerFragment(factory)
        }
        return FragmentScreen.create(
            fragmentCreator = fragmentCreator
        )
    }

    fun createRequesterScreen(): FragmentScreen {
        return FragmentScreen.create(
            fragmentCreator = Factory { factory ->
                return@Factory instantiateRequesterFragment(factory)
            }
        )
    }

    fun createErrorScreen(): FragmentScreen {
        return FragmentScreen.create(
            fragmentCreator = Factory { factory ->
                return@Factory instantiateErrorFragment(factory)
            }
        )
    }
}
