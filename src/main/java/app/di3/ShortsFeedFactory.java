package app.di3;

import app.shorts.base.GalleryBottomPanelPresenter;
import app.shorts.base.ShortsGalleryControlPanelPresenter;
import app.shorts.base.ShortsItemBase;
import mobi.garlavel.app.features.ShortsCriterion;
import app.shorts.ShortsVisibilityChecker;

public final class ShortsFeedFactory implements d30.c_2<ShortsItemBase> {
    /**
     * Both presenter providers go to the module without being read by this method. The visibility
     * checker and the shorts criterion are passed as plain values.
     */
    public static ShortsItemBase provide(GalleryFragmentModule galleryFragmentModule, ShortsVisibilityChecker visibilityChecker, c30.a_2<GalleryBottomPanelPresenter> bottomPanelPresenterProvider, c30.a_2<ShortsGalleryControlPanelPresenter> controlPanelPresenterProvider, ShortsCriterion shortsCriterion) {
        return d30.e_2.d(galleryFragmentModule.provideBottomPanelController(visibilityChecker, bottomPanelPresenterProvider, controlPanelPresenterProvider, shortsCriterion));
    }
}
