/*
 * Writes injected values directly into a SettingsPrivacyFragment's fields, so those fields must be
 * reachable from this package. setRouter stores the screen controller, and setDialogFactory stores
 * the activity-to-StatusReporter function in settingsUserProfileProvider.
 */
package settingsprivacy;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.privacy.SettingsPrivacyScreenController;
import app.status.StatusReporter;

import co.telralio.settings.impl.ui.privacy.platform.SettingsPrivacyFragment;

import kotlin.jvm.functions.Function1;

public final class SettingsPrivacyFragmentInjector {


	public static void setRouter(SettingsPrivacyFragment fragment,
			SettingsPrivacyScreenController controller) {
		fragment.controller = controller;
	}

	public static void setDialogFactory(SettingsPrivacyFragment fragment,
			Function1<AppCompatActivity, StatusReporter> provider) {
		fragment.settingsUserProfileProvider = provider;
	}
}
