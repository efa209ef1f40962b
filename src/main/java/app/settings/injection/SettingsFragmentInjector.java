/*
 * Injects a PrivacyNoticePresenter by assigning it straight to a SettingsFragment's field,
 * overwriting any presenter set before.
 */
package app.settings.injection;

import mobi.garlavel.settings.SettingsFragment;
import privacy.gdpr.PrivacyNoticePresenter;

public final class SettingsFragmentInjector {
  public static void injectFragmentDependency(SettingsFragment settingsFragment,
      PrivacyNoticePresenter privacyNoticePresenter) {
    settingsFragment.privacyNoticePresenter = privacyNoticePresenter;
  }
}
