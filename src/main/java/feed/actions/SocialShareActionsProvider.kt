/*
 * When safe mode hides social targets, getActions returns nothing. Otherwise it filters the fixed
 * SOCIAL list through SocialShareActionFilter and swaps in the apps' own icons. ShareActionsMerger
 * adds INTENT_SEND after these.
 */
package feed.actions

import javax.inject.Inject
import app.share.ShareAppIcons
import safemode.SafeModeShareActions

/** The row of social networks a post can be sent to, with the installed apps' own icons. */
class SocialShareActionsProvider @Inject constructor(
    private val shareAppIcons: ShareAppIcons,
    private val socialShareActionFilter: SocialShareActionFilter,
    private val safeModeShareActions: SafeModeShareActions
) {
    fun getActions(): List<FeedAction> =
        if (safeModeShareActions.isSocialHidden()) {
            emptyList()
        } else {
            socialShareActionFilter.filter(SOCIAL).map(shareAppIcons::loadIcon)
        }

    private companion object {
        /**
         * The order here is the icon order in the sheet; filtering drops entries but keeps this
         * order.
         */
        val SOCIAL = listOf(
            FeedAction.FACEBOOK, FeedAction.FACEBOOK_MESSENGER, FeedAction.WHATSAPP,
            FeedAction.INSTAGRAM, FeedAction.INSTA_STORIES, FeedAction.SNAPCHAT, FeedAction.TWITTER,
            FeedAction.VK, FeedAction.ODNOKLASSNIKI, FeedAction.LINKED_IN, FeedAction.SMS,
            FeedAction.EMAIL
        )
    }
}
