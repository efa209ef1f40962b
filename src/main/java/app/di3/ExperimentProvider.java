package app.di3;

import app.content.tracking.RankedSessionViewModel;
import inject.Factory;
import inject.Preconditions;

public final class ExperimentProvider implements Factory<RankedSessionViewModel> {
    public static RankedSessionViewModel provide(GalleryFragmentModule galleryFragmentModule) {
        // The result of provideSavedStateViewModel is returned as RankedSessionViewModel.
        return Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideSavedStateViewModel());
    }
}
