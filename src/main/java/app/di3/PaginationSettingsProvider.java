package app.di3;

import app.gallery.pagination.PaginationSettings;
import app.shorts.ShortsVisibilityChecker;
import inject.Factory;
import inject.Preconditions;

public final class PaginationSettingsProvider implements Factory<PaginationSettings> {
    public static PaginationSettings provide(GalleryFragmentModule galleryFragmentModule, ShortsVisibilityChecker shortsVisibilityChecker) {
        // provideFeedDecorator receives shortsVisibilityChecker unchanged; its result is returned
        // as PaginationSettings.
        return Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideFeedDecorator(shortsVisibilityChecker));
    }
}
