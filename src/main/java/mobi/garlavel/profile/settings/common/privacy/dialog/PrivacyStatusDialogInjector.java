/*
 * Sets the package-private view model field of PrivacyStatusDialogFragment, which it can reach
 * because both classes share a package.
 */
package mobi.garlavel.profile.settings.common.privacy.dialog;

import privacysettings.PrivacyViewModel;

public final class PrivacyStatusDialogInjector {
    public static void injectViewModel(PrivacyStatusDialogFragment privacyStatusDialogFragment, PrivacyViewModel privacyViewModel) {
        privacyStatusDialogFragment.viewModel = privacyViewModel;
    }
}
