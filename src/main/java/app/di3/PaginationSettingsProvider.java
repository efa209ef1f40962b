/*
 * Obtains PaginationSettings from GalleryFragmentModule.provideFeedDecorator, which takes the
 * ShortsVisibilityChecker as its one input; a null result throws NullPointerException.
 */
package app.di3;

import app.gallery.pagination.PaginationSettings;
import app.shorts.ShortsVisibilityChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaginationSettingsProvider {
    public static PaginationSettings provide(GalleryFragmentModule galleryFragmentModule, ShortsVisibilityChecker shortsVisibilityChecker) {
        return Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideFeedDecorator(shortsVisibilityChecker));
    }
}
