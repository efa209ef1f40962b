/*
 * Decides whether an extra element should be shown by switching on the element's type string and
 * passing the decision to one of several feature criteria. Any type not listed is hidden. Most
 * branches defer to an injected criterion, but open chats and trending comments also inspect data
 * carried by the element itself.
 */
package app.elements.criteria

import app.asktosmile.AskToSmileElementCriterion
import app.chat.blocked.ChatFeatures
import app.chat.criteria.ChatEnabledCriterion
import app.features.profile.PremiumPromoPolicy
import auth.AuthSessionManager
import mobi.garlavel.rest.content.extraElements.ExtraElement
import studio.brilarix.StudioLimitsHelper

class ExtraElementCriterion(
    private val authSessionManager: AuthSessionManager,
    private val newChatCriterion: ChatFeatures,
    private val askToSmileElementCriterion: AskToSmileElementCriterion,
    private val openChatEnabledCriterion: ChatEnabledCriterion,
    private val surveyCriterion: SurveyElementCriterion,
    private val braroRoCriterion: BraroRoSettings,
    private val subscriptionEntryPointsCriterion: PremiumPromoPolicy,
    private val studioCriterion: StudioLimitsHelper
    ) {

    private val isEmailConfirmed: Boolean
        get() = !authSessionManager.requireSession().email.isNullOrEmpty() && authSessionManager.isLoggedIn()

    private fun hasOpenChats(element: ExtraElement): Boolean {
        if (openChatEnabledCriterion.isEnabled && newChatCriterion.isNewChatEnabled())
             // This returns true only when both chat flags are on and at least one chat has a
             // joinState other than 2. A null or empty list gives false.
             return !element.chatsV2.isNullOrEmpty() && element.chatsV2
                .any { it.joinState != 2 }
        return false
    }

    fun isElementVisible(projectItem: ExtraElement): Boolean {
        return when (projectItem.type) {
            "email_confirmation" -> isEmailConfirmed
            "ask_to_smile" -> askToSmileElementCriterion.isAvailable()
            "open_chats_v2" -> hasOpenChats(projectItem)
            "trending_comments" -> !projectItem.comments.isNullOrEmpty()
            "paywall_premium_subscription" -> subscriptionEntryPointsCriterion.shouldShowTrialFullPremium()
            "survey" -> surveyCriterion.isAvailable
            "upload_content" -> studioCriterion.isFeatureEnabled
            "deeplink_project_element" -> isBraroRoAvailable()
            else -> false
        }
    }

    private fun isBraroRoAvailable(): Boolean {
        // The checks run in this order, and isEnabled comes first because it also clears the
        // stored counter when the experiment is off. For example, audience "no" with an active
        // subscription fails both the yes and no branches and then fails isAll, so the element is
        // hidden.
        return if (!braroRoCriterion.isEnabled()) false else
            if (braroRoCriterion.isLimitReached) false else
        if (braroRoCriterion.isYes && authSessionManager.requireSession().hasActiveSubscription) true else
            if (braroRoCriterion.isNo && !authSessionManager.requireSession().hasActiveSubscription) true else
                if (braroRoCriterion.isAll) true else false
    }

}
