/*
 * Shows a new privacy status dialog fragment through the stored fragment manager on each call,
 * under the tag "ChatSettingsDialogManager".
 */
package app.abuse;

import androidx.fragment.app.FragmentManager;

import mobi.garlavel.profile.settings.common.privacy.dialog.PrivacyStatusDialogFragment;

public class PrivacyDialogManager {
    private final FragmentManager fragmentManager;

    public PrivacyDialogManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void showPrivacyDialog() {
        new PrivacyStatusDialogFragment().show(fragmentManager,
        "ChatSettingsDialogManager");
    }
}
