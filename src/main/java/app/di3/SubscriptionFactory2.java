package app.di3;

import ads.state.AdStateProvider;
import counters.Detachable;
import notifications.NotificationCounterManager;
import app.prefs.AppPreferences;
import subscriptionstatus.SubscriptionStatusProvider;
import app.ads.viewcount.ViewCountExperiment;
import app.ads.viewcount.ViewCountLimiter;

public final class SubscriptionFactory2 implements d30.c_2<Detachable> {
    /**
     * A single boolean comes first, followed by six c30.a_2 handles with distinct type arguments.
     * All are forwarded to createGalleryCounter in the order given.
     */
    public static Detachable provideSubscription(UnreadsModule unreadsModule, boolean enabled, c30.a_2<SubscriptionStatusProvider> provider, c30.a_2<NotificationCounterManager> provider2, c30.a_2<ViewCountExperiment> provider3, c30.a_2<ViewCountLimiter> provider4, c30.a_2<AdStateProvider> provider5, c30.a_2<AppPreferences> provider6) {
        return d30.e_2.d(unreadsModule.createGalleryCounter(enabled, provider, provider2, provider3, provider4, provider5, provider6));
    }
}
