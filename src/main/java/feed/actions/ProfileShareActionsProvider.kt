package feed.actions

import javax.inject.Inject
import safemode.SafeModeShareActions

/** The targets a profile's link can be shared to: the link itself, link-friendly networks, the system chooser. */
class ProfileShareActionsProvider @Inject constructor(private val safeModeShareActions: SafeModeShareActions) {
    fun getActions(): List<FeedAction> = safeModeShareActions.filter(
        listOf(
            FeedAction.COPY, FeedAction.FACEBOOK, FeedAction.FACEBOOK_MESSENGER, FeedAction.WHATSAPP,
            FeedAction.TWITTER, FeedAction.SMS, FeedAction.EMAIL, FeedAction.INTENT_SEND
        )
    )
}
