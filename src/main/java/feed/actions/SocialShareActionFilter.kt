package feed.actions

import javax.inject.Inject
import android.content.Context
import app.integration.SnapchatChecker
import intents.EmailIntentBuilder
import safemode.SafeModeShareActions

/**
 * Keeps the social targets that can work here: allowed by safe mode, and for the apps that only
 * share through their own app (Instagram, Snapchat), installed.
 */
class SocialShareActionFilter @Inject constructor(
    private val safeModeShareActions: SafeModeShareActions,
    private val snapchatChecker: SnapchatChecker,
    private val context: Context
) {
    fun filter(actions: List<FeedAction>): List<FeedAction> = actions.filter { action ->
        safeModeShareActions.isAllowed(action) && when (action) {
            FeedAction.SNAPCHAT -> snapchatChecker.isSnapchatInstalled()
            FeedAction.INSTAGRAM, FeedAction.INSTA_STORIES ->
                EmailIntentBuilder.isAppInstalled(context, "com.instagram.android")
            else -> true
        }
    }
}
