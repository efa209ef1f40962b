/*
 * Returns the RankedSessionViewModel supplied by GalleryFragmentModule.provideSavedStateViewModel,
 * throwing NullPointerException if that is null.
 */
package app.di3;

import app.content.tracking.RankedSessionViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExperimentProvider {
    public static RankedSessionViewModel provide(GalleryFragmentModule galleryFragmentModule) {
        return Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideSavedStateViewModel());
    }
}
