package app.di3;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import ads.state.AdStateProvider;
import app.analytics4.AnalyticsEventSender;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inappupdate.InAppUpdatesStore;
import resources.ResourceProvider;
import ui.view.base.ViewAttachable;

public final class ActivityDialogProvider {
    public static ViewAttachable provide(AdStateProvider adStateProvider, ResourceProvider resourceProvider, Provider<InAppUpdatesStore> provider, AppCompatActivity appCompatActivity, Fragment fragment , AnalyticsEventSender analyticsEventSender) {
        // Static module method; the InAppUpdatesStore provider is passed without get(), and the
        // argument order must match the parameters of createAppUpdatesDelegate exactly.
        return Preconditions.checkNotNullFromProvides(AppUpdatesModule.createAppUpdatesDelegate(adStateProvider, resourceProvider, provider, appCompatActivity, fragment, analyticsEventSender));
    }
}
