package privacysettings2;

import d30.c_2;
import d30.e_2;

import settingsscreen.store.SettingsScreenStore;
import settingsscreen.store.SettingsScreenStoreProvider;

public final class PrivacyPresenterProvider implements c_2<SettingsScreenStore> {
  /**
   * The component calls this with a store provider freshly built by createRepository.
   */
  public static SettingsScreenStore provide(SettingsScreenStoreProvider provider) {
    return e_2.d(SettingsPrivacyModule.INSTANCE.provideSettingsScreenStore(provider));
  }
}
