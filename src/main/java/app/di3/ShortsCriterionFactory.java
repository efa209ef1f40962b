package app.di3;

import appeal.AppealStatus;
import mobi.garlavel.app.features.ShortsCriterion;
import welratec.PagerScrollNotifier;
import ui.recycler.plugin.RecyclerPlugin;
import app.shorts.ShortsVisibilityChecker;

public final class ShortsCriterionFactory implements d30.c_2<RecyclerPlugin> {
    /**
     * The visibility checker is resolved up front, while the appeal status, scroll notifier and
     * shorts criterion are passed as c30.a_2 handles.
     */
    public static RecyclerPlugin provideShortsCriterion(GalleryFragmentModule galleryFragmentModule, ShortsVisibilityChecker shortsVisibilityChecker, c30.a_2<AppealStatus> provider, c30.a_2<PagerScrollNotifier> provider2, c30.a_2<ShortsCriterion> provider3) {
        return d30.e_2.d(galleryFragmentModule.provideFeaturedPageController(shortsVisibilityChecker, provider, provider2, provider3));
    }
}
