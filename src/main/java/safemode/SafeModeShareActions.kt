package safemode

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import feed.actions.FeedAction

/**
 * Which share targets the sheets may offer: in the store's safe mode no social network is offered
 * (only the link and the system chooser), and the "sharing without Instagram" experiment's variant
 * B drops Instagram and its stories.
 */
class SafeModeShareActions @Inject constructor(
    private val experimentsHelper: ExperimentSettings,
    private val storeSafeModeCriterion: StoreSafeModeCriterion
) {
    fun isSocialHidden(): Boolean = storeSafeModeCriterion.isEnabled()

    fun isAllowed(action: FeedAction): Boolean = when (action) {
        FeedAction.COPY, FeedAction.INTENT_SEND -> true
        FeedAction.INSTAGRAM, FeedAction.INSTA_STORIES ->
            !isSocialHidden() && experimentsHelper.sharingNoInstagram.isNotVariantB
        else -> !isSocialHidden()
    }

    fun filter(actions: List<FeedAction>): List<FeedAction> = actions.filter(::isAllowed)
}
