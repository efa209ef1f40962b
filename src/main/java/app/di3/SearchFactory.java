/*
 * Builds a VerticalFeedPresenter through ScreenFactory.provideVerticalFeedPresenter from the UI
 * session storage, AppPreferences, ShortsVisibilityChecker and MenuCriterion. These are forwarded
 * in that order and none is deferred behind dagger.Lazy. A null presenter throws
 * NullPointerException.
 */
package app.di3;

import app.mainmenu.MenuCriterion;
import app.prefs.AppPreferences;
import verticalfeed.VerticalFeedPresenter;
import app.shorts.ShortsVisibilityChecker;
import app.terms.session.UserUISessionStorage;

public final class SearchFactory {
    public static VerticalFeedPresenter provide(ScreenFactory screenFactory, UserUISessionStorage userUiSessionStorage, AppPreferences appPreferences, ShortsVisibilityChecker shortsVisibilityChecker, MenuCriterion menuCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.provideVerticalFeedPresenter(userUiSessionStorage, appPreferences, shortsVisibilityChecker, menuCriterion));
    }
}
