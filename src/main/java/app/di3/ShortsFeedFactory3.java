/*
 * Builds a CommentsPage through GalleryFragmentModule.provideGalleryScrollPresenter from six
 * dependencies passed already resolved, none as dagger.Lazy, in declared order; a null result
 * throws NullPointerException.
 */
package app.di3;

import mobi.garlavel.bans.user.AppealStatus;
import app.feed3.VerticalFeedChecker;
import app.feed.HardcodeFeedState;
import mobi.garlavel.app.features.ShortsCriterion;
import welratec.PagerScrollNotifier;
import comments2.CommentsPage;
import app.scroll.ui.ScrollableViewBehavior;

public final class ShortsFeedFactory3 {
    /**
     * ShortsPlayerFactory takes this identical parameter list but calls
     * provideGalleryPagerPresenter and returns a SummarySlidingPanelPresenter.
     */
    public static CommentsPage provideShortsFeed(GalleryFragmentModule galleryFragmentModule, PagerScrollNotifier pagerScrollNotifier, AppealStatus appealStatus, VerticalFeedChecker verticalFeedChecker, ScrollableViewBehavior scrollableViewBehavior, HardcodeFeedState hardcodeFeedState, ShortsCriterion shortsCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(galleryFragmentModule.provideGalleryScrollPresenter(pagerScrollNotifier, appealStatus, verticalFeedChecker, scrollableViewBehavior, hardcodeFeedState, shortsCriterion));
    }
}
