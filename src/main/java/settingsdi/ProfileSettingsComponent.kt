package settingsdi

import app.state3.StateHolder
import mobi.garlavel.profile.settings.mvi.ui.platform.ProfileSettingsFragment
import mobi.garlavel.rest.content.User
import settingscontroller.ProfileSettingsController
import viewmodel.retained.InstanceRegistry

/**
 * The graph of one profile settings screen: its controller, made for the user the screen was
 * opened with, and the fragment's other parts from [ProfileSettingsDependencies]. Put together by
 * hand, as the build runs no Dagger processor.
 */
interface ProfileSettingsComponent {

    fun inject(fragment: ProfileSettingsFragment)

    fun interface Factory {
        fun create(
            dependencies: ProfileSettingsDependencies,
            user: User?,
            viewModelHost: InstanceRegistry,
            stateKeeper: StateHolder,
            openedFrom: String?,
        ): ProfileSettingsComponent
    }

    companion object {
        fun factory(): Factory = Factory { dependencies, user, _, _, _ ->
            object : ProfileSettingsComponent {
                override fun inject(fragment: ProfileSettingsFragment) {
                    fragment.controller = ProfileSettingsController(
                        user, dependencies.resourcesProvider, dependencies::funRestInterface
                    )
                    fragment.fragmentFactory = dependencies.fragmentFactory
                    fragment.resourcesProvider = dependencies.resourcesProvider
                    fragment.privacyDialogFragmentFactory = dependencies.privacyDialogFactory
                }
            }
        }
    }
}
