package privacysettings2

import settingsscreen.store.SettingsScreenStore
import settingsscreen.store.SettingsScreenStoreProvider

/** The privacy settings graph's provisions: its store comes from the provider that keeps it across recreation. */
object SettingsPrivacyModule {
    fun provideSettingsScreenStore(provider: SettingsScreenStoreProvider): SettingsScreenStore = provider.createStore()
}
