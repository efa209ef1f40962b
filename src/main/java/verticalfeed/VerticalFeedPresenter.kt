package verticalfeed

import app.mainmenu.MenuCriterion
import app.prefs.AppPreferences
import app.shorts.ShortsVisibilityChecker
import app.terms.session.UserUISessionStorage

/**
 * The vertical feed's presenter, built by the screen module from the reader's UI session, prefs
 * and the feed and menu criteria.
 */
class VerticalFeedPresenter(
    private val userUISessionStorage: UserUISessionStorage,
    private val prefs: AppPreferences,
    private val verticalFeedCriterion: ShortsVisibilityChecker,
    private val menuCriterion: MenuCriterion
)
