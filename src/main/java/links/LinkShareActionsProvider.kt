package links

import javax.inject.Inject
import feed.actions.FeedAction
import safemode.SafeModeShareActions

/** The targets a plain link (a compilation, a survey) can be shared to; there is no file to send. */
class LinkShareActionsProvider @Inject constructor(private val safeModeShareActions: SafeModeShareActions) {
    fun getActions(): List<FeedAction> = safeModeShareActions.filter(
        listOf(
            FeedAction.COPY, FeedAction.FACEBOOK, FeedAction.FACEBOOK_MESSENGER, FeedAction.WHATSAPP,
            FeedAction.TWITTER, FeedAction.VK, FeedAction.ODNOKLASSNIKI, FeedAction.SMS,
            FeedAction.EMAIL, FeedAction.INTENT_SEND
        )
    )
}
