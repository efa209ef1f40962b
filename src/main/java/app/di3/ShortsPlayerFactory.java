/*
 * Builds a SummarySlidingPanelPresenter through
 * GalleryFragmentModule.provideGalleryPagerPresenter, forwarding the scroll notifier, appeal
 * status, feed checker, view behavior, feed state and shorts criterion, all resolved, in that
 * order; null throws.
 */
package app.di3;

import mobi.garlavel.bans.user.AppealStatus;
import app.feed3.VerticalFeedChecker;
import app.feed.HardcodeFeedState;
import mobi.garlavel.app.features.ShortsCriterion;
import welratec.PagerScrollNotifier;
import comments2.SummarySlidingPanelPresenter;
import app.scroll.ui.ScrollableViewBehavior;

public final class ShortsPlayerFactory {
    /**
     * Every argument is forwarded unchanged and the module result is returned directly, so this
     * method adds only the null check.
     */
    public static SummarySlidingPanelPresenter provideShortsPlayer(GalleryFragmentModule galleryFragmentModule, PagerScrollNotifier pagerScrollNotifier, AppealStatus appealStatus, VerticalFeedChecker verticalFeedChecker, ScrollableViewBehavior scrollableViewBehavior, HardcodeFeedState hardcodeFeedState, ShortsCriterion shortsCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideGalleryPagerPresenter(pagerScrollNotifier, appealStatus, verticalFeedChecker, scrollableViewBehavior, hardcodeFeedState, shortsCriterion));
    }
}
