/*
 * Declares how to read an ads-enabled flag, detect when it changes and trigger activity recreation
 * with a content id.
 */
package promo2

interface ContentAdsCriterion {
    fun isChanged(): Boolean
    fun recreateActivityIfChanged(recreateActivity: (contentId: String?) -> Unit)
    fun isAdsEnabled(): Boolean
    fun setPendingContentId(contentId: String)
}
