package app.di3;

import ads.state.AdStateProvider;
import counters.Detachable;
import notifications.NotificationCounterManager;
import app.prefs.AppPreferences;
import subscriptionstatus.SubscriptionStatusProvider;
import app.ads.viewcount.ViewCountExperiment;
import app.ads.viewcount.ViewCountLimiter;

public final class SubscriptionFactory2 {
    /**
     * A single boolean comes first, followed by six dagger.Lazy handles with distinct type arguments.
     * All are forwarded to createGalleryCounter in the order given.
     */
    public static Detachable provideSubscription(UnreadsModule unreadsModule, boolean enabled, dagger.Lazy<SubscriptionStatusProvider> provider, dagger.Lazy<NotificationCounterManager> provider2, dagger.Lazy<ViewCountExperiment> provider3, dagger.Lazy<ViewCountLimiter> provider4, dagger.Lazy<AdStateProvider> provider5, dagger.Lazy<AppPreferences> provider6) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(unreadsModule.createGalleryCounter(enabled, provider, provider2, provider3, provider4, provider5, provider6));
    }
}
