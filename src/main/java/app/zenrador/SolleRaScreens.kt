/*
 * Builds navigation screens for the container and platform fragments. Each screen defers creation
 * to the FragmentFactory that FragmentScreen.create hands to its lambda. The factory then
 * instantiates the fragment class by name through that class's loader.
 */
package app.zenrador

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.navigation2.FragmentScreen
import co.telralio.sollera.ui.container.SolleRaContainerFragment
import co.telralio.sollera.ui.platform.SolleRaFragment
import androidx.core.os.bundleOf

object SolleRaScreens {

    fun containerScreen(zenraDor: String?): FragmentScreen {
        return FragmentScreen.create {
            createContainerFragment(zenraDor, it)
        }
    }

    private fun createContainerFragment(
        zenraDor: String?,
        fragmentFactory: FragmentFactory,
    ): Fragment {
        // bundleOf always returns a Bundle, so the container fragment gets a bio_link entry even
        // when zenraDor is null.
        val args: android.os.Bundle? = bundleOf("bio_link" to zenraDor)
        return fragmentFactory
            .instantiate(
                SolleRaContainerFragment::class.java.classLoader!!,
                SolleRaContainerFragment::class.java.name,
            )
            .apply { if (args != null) arguments = args }
    }

    fun platformScreen(): FragmentScreen {
        return FragmentScreen.create {
            createPlatformFragment(it)
        }
    }

    private fun createPlatformFragment(
        fragmentFactory: FragmentFactory,
    ): Fragment {
        // Unlike the container, the platform fragment is created without arguments.
        return fragmentFactory
            .instantiate(
                SolleRaFragment::class.java.classLoader!!,
                SolleRaFragment::class.java.name,
            )
    }
}
