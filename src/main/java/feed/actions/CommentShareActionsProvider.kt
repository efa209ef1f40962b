package feed.actions

import javax.inject.Inject
import safemode.SafeModeShareActions

/**
 * The targets of a comment's share sheet: a comment goes out as its link, or as a file when its
 * post's media can be sent; a reported post keeps only the link.
 */
class CommentShareActionsProvider @Inject constructor(private val safeModeShareActions: SafeModeShareActions) {
    fun getActions(isAbused: Boolean, canBeSharedAsFile: Boolean): List<FeedAction> {
        if (isAbused) return listOf(FeedAction.COPY)
        val actions = mutableListOf(
            FeedAction.COPY, FeedAction.FACEBOOK, FeedAction.FACEBOOK_MESSENGER, FeedAction.WHATSAPP,
            FeedAction.TWITTER, FeedAction.SMS, FeedAction.EMAIL
        )
        if (canBeSharedAsFile) actions += FeedAction.INSTAGRAM
        actions += FeedAction.INTENT_SEND
        return safeModeShareActions.filter(actions)
    }
}
