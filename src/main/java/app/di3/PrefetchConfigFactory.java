/*
 * Builds a GalleryAttachCondition through GalleryFragmentModule.providePrefetchPresenter from the
 * PrefetchConfig and a ShortsVisibilityChecker named controller. A null result throws
 * NullPointerException.
 */
package app.di3;

import app.gallery.GalleryAttachCondition;
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig;
import app.shorts.ShortsVisibilityChecker;

public final class PrefetchConfigFactory {
    public static GalleryAttachCondition provide(GalleryFragmentModule galleryFragmentModule, PrefetchConfig prefetchConfig, ShortsVisibilityChecker controller) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.providePrefetchPresenter(prefetchConfig, controller));
    }
}
