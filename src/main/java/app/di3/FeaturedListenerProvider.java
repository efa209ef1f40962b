/*
 * Builds the FeaturedListener through GalleryFragmentModule.provideFeedFeaturedController from a
 * feed feature checker and a FeaturedViewTracker provider.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import feed.featured.FeaturedListener;
import feed.featured.FeaturedViewTracker;
import app.gallery.tracking.FeedFeatureChecker;

public final class FeaturedListenerProvider {
    public static FeaturedListener provide(GalleryFragmentModule galleryFragmentModule, FeedFeatureChecker feedFeatureChecker, Provider<FeaturedViewTracker> provider) {
        // The tracker provider goes in unresolved, so no FeaturedViewTracker is built here; a null
        // controller throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideFeedFeaturedController(feedFeatureChecker, provider));
    }
}
