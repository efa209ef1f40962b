/*
 * Builds a ShortsItemMarker through GalleryFragmentModule.provideItemBottomPanelPresenter from the
 * visibility checker, a dagger.Lazy GalleryBottomPanelPresenter2 that is not opened here, and the
 * ShortsCriterion. A null result throws NullPointerException.
 */
package app.di3;

import app.shorts.base.GalleryBottomPanelPresenter2;
import app.shorts.base.ShortsItemMarker;
import mobi.garlavel.app.features.ShortsCriterion;
import app.shorts.ShortsVisibilityChecker;

public final class ShortsMarkerFactory {
    public static ShortsItemMarker provide(GalleryFragmentModule galleryFragmentModule, ShortsVisibilityChecker visibilityChecker, dagger.Lazy<GalleryBottomPanelPresenter2> bottomPanelPresenterProvider, ShortsCriterion shortsCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideItemBottomPanelPresenter(visibilityChecker, bottomPanelPresenterProvider, shortsCriterion));
    }
}
