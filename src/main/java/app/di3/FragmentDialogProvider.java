/*
 * Builds the app-update ViewAttachable for a Fragment through the static
 * AppUpdatesModule.createAppUpdatesPresenter, from three update criteria and two ViewAttachable
 * providers.
 */
package app.di3;

import androidx.fragment.app.Fragment;
import app.updateprompt.InAppUpdatesCriterion;
import app.updateprompt.InAppUpdatesPopupCriterion;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import forceupdate.ForceUpdateCriterion;
import ui.view.base.ViewAttachable;

public final class FragmentDialogProvider {
    public static ViewAttachable provide(Fragment fragment , InAppUpdatesPopupCriterion inAppUpdatesPopupCriterion, InAppUpdatesCriterion inAppUpdatesCriterion, ForceUpdateCriterion appUpdatesDependencies, Provider<ViewAttachable> provider, Provider<ViewAttachable> provider2) {
        // Both providers have the type Provider<ViewAttachable>, so only their position tells them
        // apart; swapping provider and provider2 would still compile but change the wiring.
        return Preconditions.checkNotNullFromProvides(AppUpdatesModule.createAppUpdatesPresenter(fragment, inAppUpdatesPopupCriterion, inAppUpdatesCriterion, appUpdatesDependencies, provider, provider2));
    }
}
