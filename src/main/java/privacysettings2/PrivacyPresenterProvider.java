/*
 * Turns a SettingsScreenStoreProvider into a SettingsScreenStore through the singleton
 * SettingsPrivacyModule, and throws if the module returns null.
 */
package privacysettings2;

import dagger.internal.Preconditions;

import settingsscreen.store.SettingsScreenStore;
import settingsscreen.store.SettingsScreenStoreProvider;

public final class PrivacyPresenterProvider {
  public static SettingsScreenStore provide(SettingsScreenStoreProvider provider) {
    return Preconditions.checkNotNullFromProvides(SettingsPrivacyModule.INSTANCE.provideSettingsScreenStore(provider));
  }
}
