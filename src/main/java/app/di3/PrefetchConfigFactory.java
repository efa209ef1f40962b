package app.di3;

import app.gallery.GalleryAttachCondition;
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig;
import app.shorts.ShortsVisibilityChecker;

public final class PrefetchConfigFactory implements d30.c_2<GalleryAttachCondition> {
    /**
     * Forwards the prefetch config first and the ShortsVisibilityChecker second, in the order the
     * module call takes them.
     */
    public static GalleryAttachCondition provide(GalleryFragmentModule galleryFragmentModule, PrefetchConfig prefetchConfig, ShortsVisibilityChecker controller) {
        return d30.e_2.d(galleryFragmentModule.providePrefetchPresenter(prefetchConfig, controller));
    }
}
