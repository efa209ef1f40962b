package app.di3;

import ads.state.AdStateProvider;
import app.analytics4.InnerAnalyticsProvider;
import notifications.NotificationCounterManager;
import app.gallery.actions2.GalleryAction;
import unread.counter.UnreadCounterView;
import app.ads.viewcount.ViewCountExperiment;
import app.ads.viewcount.ViewCountLimiter;

public final class ContentRecommendationsFactory implements d30.c_2<UnreadCounterView> {
    /**
     * The four booleans are forwarded by position only, so swapping two of them still compiles but
     * changes which flag the module receives. The six c30.a_2 handles follow them in order.
     */
    public static UnreadCounterView provideContentRecommendations(UnreadsModule unreadsModule, boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, boolean fourthEnabled, c30.a_2<ViewCountExperiment> provider, c30.a_2<ViewCountLimiter> provider2, c30.a_2<AdStateProvider> provider3, c30.a_2<NotificationCounterManager> provider4, c30.a_2<GalleryAction> provider5, c30.a_2<InnerAnalyticsProvider> provider6) {
        return d30.e_2.d(unreadsModule.createUnreadCounter(firstEnabled, secondEnabled, thirdEnabled, fourthEnabled, provider, provider2, provider3, provider4, provider5, provider6));
    }
}
