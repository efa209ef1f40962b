/*
 * Builds a GalleryAction through UnreadsModule.createUnreadManager from four booleans and three
 * dagger.Lazy action handles, forwarded unresolved in declared order; a null result throws.
 */
package app.di3;

import app.gallery.actions2.FeaturedReadsAction;
import app.gallery.actions2.GalleryAction;
import app.gallery.actions2.SubscriptionsReadAction;
import app.gallery.actions2.ViewedGalleryAction;

public final class RecommendationsSourceFactory {
    /**
     * Only position ties each boolean to a module parameter, so reordering them compiles silently
     * and changes which flag the module sees.
     */
    public static GalleryAction provideRecommendationsSource(UnreadsModule unreadsModule, boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, boolean fourthEnabled, dagger.Lazy<FeaturedReadsAction> provider, dagger.Lazy<SubscriptionsReadAction> provider2, dagger.Lazy<ViewedGalleryAction> provider3) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(unreadsModule.createUnreadManager(firstEnabled, secondEnabled, thirdEnabled, fourthEnabled, provider, provider2, provider3));
    }
}
