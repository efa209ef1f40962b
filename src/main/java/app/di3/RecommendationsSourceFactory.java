package app.di3;

import app.gallery.actions2.FeaturedReadsAction;
import app.gallery.actions2.GalleryAction;
import app.gallery.actions2.SubscriptionsReadAction;
import app.gallery.actions2.ViewedGalleryAction;

public final class RecommendationsSourceFactory implements d30.c_2<GalleryAction> {
    /**
     * Four flags and then three action handles are forwarded to createUnreadManager by position.
     * Reordering the same-typed booleans would compile but change behaviour.
     */
    public static GalleryAction provideRecommendationsSource(UnreadsModule unreadsModule, boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, boolean fourthEnabled, c30.a_2<FeaturedReadsAction> provider, c30.a_2<SubscriptionsReadAction> provider2, c30.a_2<ViewedGalleryAction> provider3) {
        return d30.e_2.d(unreadsModule.createUnreadManager(firstEnabled, secondEnabled, thirdEnabled, fourthEnabled, provider, provider2, provider3));
    }
}
