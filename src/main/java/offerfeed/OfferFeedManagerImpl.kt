package offerfeed

import ads.state.AdStateProvider
import app.navigation3.AppFlowCoordinator
import app.prefs.AppPreferences
import offerfeed.criterion.OfferFeedCriterion

/**
 * For readers in the offer-feed experiment: the subscriptions entry opens the experiment's offer
 * compilation, and the feed's paging cursor is kept here between page loads.
 */
class OfferFeedManagerImpl(
    private val rootNavigationController: AppFlowCoordinator,
    private val offerFeedCriterion: OfferFeedCriterion,
    private val prefs: AppPreferences,
    private val coroutinesDispatchersProvider: AdStateProvider
) : OfferFeedManager {

    @Volatile
    private var cursor: String? = null

    override fun isSubscriptionsFeed(): Boolean = !offerFeedCriterion.isOfferFeedEnabled()

    override fun getFeedId(): String = offerFeedCriterion.feedId

    override fun getFeedName(): String = offerFeedCriterion.feedName

    override fun getCursor(): String? = cursor

    override fun updateCursor(cursor: String?, isFresh: Boolean) {
        this.cursor = cursor
    }
}
