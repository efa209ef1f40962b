package app.di3;

import app.mainmenu.MenuCriterion;
import app.prefs.AppPreferences;
import searchfeed.SearchFeedPresenter;
import app.shorts.ShortsVisibilityChecker;
import app.terms.session.UserUISessionStorage;

public final class SearchFactory {
    /**
     * The four plain inputs are forwarded in order, with the session storage first and the menu
     * criterion last, matching the module call.
     */
    public static SearchFeedPresenter provide(ScreenFactory screenFactory, UserUISessionStorage userUiSessionStorage, AppPreferences appPreferences, ShortsVisibilityChecker shortsVisibilityChecker, MenuCriterion menuCriterion) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.createVerticalFeedPresenterFromSession(userUiSessionStorage, appPreferences, shortsVisibilityChecker, menuCriterion));
    }
}
