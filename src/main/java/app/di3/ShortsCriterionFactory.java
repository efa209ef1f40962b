package app.di3;

import mobi.garlavel.bans.user.AppealStatus;
import mobi.garlavel.app.features.ShortsCriterion;
import welratec.PagerScrollNotifier;
import ui.recycler.plugin.RecyclerPlugin;
import app.shorts.ShortsVisibilityChecker;

public final class ShortsCriterionFactory {
    /**
     * The visibility checker is resolved up front, while the appeal status, scroll notifier and
     * shorts criterion are passed as dagger.Lazy handles.
     */
    public static RecyclerPlugin provideShortsCriterion(GalleryFragmentModule galleryFragmentModule, ShortsVisibilityChecker shortsVisibilityChecker, dagger.Lazy<AppealStatus> provider, dagger.Lazy<PagerScrollNotifier> provider2, dagger.Lazy<ShortsCriterion> provider3) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideFeaturedPageController(shortsVisibilityChecker, provider, provider2, provider3));
    }
}
