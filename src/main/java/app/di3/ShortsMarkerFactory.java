package app.di3;

import app.shorts.base.GalleryBottomPanelPresenter2;
import app.shorts.base.ShortsItemMarker;
import mobi.garlavel.app.features.ShortsCriterion;
import app.shorts.ShortsVisibilityChecker;

public final class ShortsMarkerFactory implements d30.c_2<ShortsItemMarker> {
    /**
     * Like ShortsFeedFactory, but with a single presenter provider, of
     * GalleryBottomPanelPresenter2, which this method forwards without reading.
     */
    public static ShortsItemMarker provide(GalleryFragmentModule galleryFragmentModule, ShortsVisibilityChecker visibilityChecker, c30.a_2<GalleryBottomPanelPresenter2> bottomPanelPresenterProvider, ShortsCriterion shortsCriterion) {
        return d30.e_2.d(galleryFragmentModule.provideItemBottomPanelPresenter(visibilityChecker, bottomPanelPresenterProvider, shortsCriterion));
    }
}
