/*
 * Builds a ShortsItemBase through GalleryFragmentModule.provideBottomPanelController. The
 * visibility checker and ShortsCriterion go in directly. Both panel presenters are dagger.Lazy
 * handles forwarded without get(), so this call creates neither. ShortsMarkerFactory follows the
 * same shape with one presenter.
 */
package app.di3;

import app.shorts.base.GalleryBottomPanelPresenter;
import app.shorts.base.ShortsGalleryControlPanelPresenter;
import app.shorts.base.ShortsItemBase;
import mobi.garlavel.app.features.ShortsCriterion;
import app.shorts.ShortsVisibilityChecker;

public final class ShortsFeedFactory {
    public static ShortsItemBase provide(GalleryFragmentModule galleryFragmentModule, ShortsVisibilityChecker visibilityChecker, dagger.Lazy<GalleryBottomPanelPresenter> bottomPanelPresenterProvider, dagger.Lazy<ShortsGalleryControlPanelPresenter> controlPanelPresenterProvider, ShortsCriterion shortsCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideBottomPanelController(visibilityChecker, bottomPanelPresenterProvider, controlPanelPresenterProvider, shortsCriterion));
    }
}
