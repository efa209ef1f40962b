package privacysettings2

import app.state3.StateHolder
import co.telralio.settings.impl.ui.privacy.platform.SettingsPrivacyFragment
import viewmodel.retained.InstanceRegistry

/**
 * The privacy settings screen's graph: one per screen, holding the screen's store and controller
 * across recreation through the retained registry and the saved state holder.
 */
interface SettingsPrivacyComponent {
    fun inject(fragment: SettingsPrivacyFragment)

    interface Factory {
        fun create(
            dependencies: SettingsPrivacyDependencies,
            instanceRegistry: InstanceRegistry,
            stateHolder: StateHolder
        ): SettingsPrivacyComponent
    }
}
