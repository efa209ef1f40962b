package app.di3;

import ads.state.AdStateProvider;
import app.analytics4.InnerAnalyticsProvider;
import notifications.NotificationCounterManager;
import app.gallery.actions2.GalleryAction;
import unread.counter.UnreadCounterView;
import app.ads.viewcount.ViewCountExperiment;
import app.ads.viewcount.ViewCountLimiter;

public final class ContentRecommendationsFactory {
    /**
     * The four booleans are forwarded by position only, so swapping two of them still compiles but
     * changes which flag the module receives. The six dagger.Lazy handles follow them in order.
     */
    public static UnreadCounterView provideContentRecommendations(UnreadsModule unreadsModule, boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, boolean fourthEnabled, dagger.Lazy<ViewCountExperiment> provider, dagger.Lazy<ViewCountLimiter> provider2, dagger.Lazy<AdStateProvider> provider3, dagger.Lazy<NotificationCounterManager> provider4, dagger.Lazy<GalleryAction> provider5, dagger.Lazy<InnerAnalyticsProvider> provider6) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(unreadsModule.createUnreadCounter(firstEnabled, secondEnabled, thirdEnabled, fourthEnabled, provider, provider2, provider3, provider4, provider5, provider6));
    }
}
