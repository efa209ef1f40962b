/*
 * Compares each live ads-enabled reading with the first one recorded; on a difference,
 * recreateActivityIfChanged refreshes that baseline and passes the pending content id to the
 * callback, then clears it.
 */
package promo2

class ContentAdsCriterionImpl(
    private val adsCriterionApi: AppealStatus
) : ContentAdsCriterion {

    /**
     * Null until isAdsEnabled first runs; after that, only recreateActivityIfChanged updates it.
     */
    private var cachedAdsEnabled: Boolean? = null
    private var pendingContentId: String? = null

    override fun isChanged(): Boolean {
        // Returns false while no baseline has been recorded.
        return (cachedAdsEnabled ?: return false) != isAdsEnabled()
    }

    override fun recreateActivityIfChanged(
        recreateActivity: (contentId: String?) -> Unit
    ) {
        if (cachedAdsEnabled != null) {
            if (cachedAdsEnabled != isAdsEnabled()) {
                cachedAdsEnabled = isAdsEnabled()
                recreateActivity(pendingContentId)
                pendingContentId = null
            }
        }
    }

    override fun isAdsEnabled(): Boolean {
        val result = adsCriterionApi.isEnabled()
        if (cachedAdsEnabled == null) {
            cachedAdsEnabled = result
        }
        return result
    }

    override fun setPendingContentId(contentId: String) {
        this.pendingContentId = contentId
    }
}
