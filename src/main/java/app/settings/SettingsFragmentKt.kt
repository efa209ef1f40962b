package app.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import co.telralio.settings.impl.ui.container.SettingsScreenContainer

/**
 * Creates a [Fragment] that implements the settings screen.
 *
 * @return fragment
 */
fun FragmentFactory.createSettingsFragment(): Fragment {
    // The container's own loader resolves it by name; !! throws if none.
    return this.instantiate(SettingsScreenContainer::class.java.classLoader!!, SettingsScreenContainer::class.java.name)
}
