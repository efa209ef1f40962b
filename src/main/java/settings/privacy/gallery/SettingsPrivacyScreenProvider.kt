/*
 * Builds the privacy settings navigation screen. SettingsPrivacyFragment is created by class name
 * through the FragmentFactory that the screen supplies.
 */
package settings.privacy.gallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import co.telralio.settings.impl.ui.privacy.platform.SettingsPrivacyFragment
import app.navigation2.FragmentScreen

object SettingsPrivacyScreenProvider {
    private fun createFragment(fragmentFactory: FragmentFactory): Fragment {
        val pagesClass = SettingsPrivacyFragment::class.java
        // Creating the fragment through the factory by class name lets a custom FragmentFactory
        // construct it, the same way Android recreates fragments.
        val fragment = fragmentFactory.instantiate(pagesClass.classLoader!!, pagesClass.name)
        return fragment
    }

    fun createScreen(): FragmentScreen = FragmentScreen.create { fragmentFactory ->
        createFragment(fragmentFactory)
    }
}
