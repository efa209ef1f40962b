/*
 * Fills the two package-private injected fields of PrivacyFragment by direct assignment; this
 * works only because this class sits in the same package as those fields.
 */
package mobi.garlavel.profile.settings.common.privacy;

import androidx.lifecycle.ViewModelProvider;

import privacysettings.UserProfilePrivacyPresenter;

public final class PrivacyFragmentInjector {
    public static void injectController(PrivacyFragment privacyFragment, UserProfilePrivacyPresenter userProfilePrivacyPresenter) {
        privacyFragment.controller = userProfilePrivacyPresenter;
    }

    public static void injectViewModelFactory(PrivacyFragment privacyFragment, ViewModelProvider.Factory viewModelFactory) {
        privacyFragment.viewModelFactory = viewModelFactory;
    }
}
