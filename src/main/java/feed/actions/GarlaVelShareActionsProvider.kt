/*
 * Each getActions call builds a fresh ordered list from the post's own flags and from login,
 * safe-mode, experiment and subscription checks. ShareActionsMerger passes the list to
 * ContentActionsMerger, which keeps this order for the rows and moves only REMOVE_ADS to a button
 * at the end.
 */
package feed.actions

import javax.inject.Inject
import app.boost2.BoostUpsellEligibility
import app.chat.blocked.ChatFeatures
import app.chat.criteria.ExperimentEnabledCriterion
import app.content.ShortsEligibility
import app.experiments2.FeatureSettings
import app.features.profile.PaidSubscriptionCriterion
import app.features.profile.PremiumPromoPolicy
import app.studio.StudioAccessChecker
import auth.AuthSessionManager
import mobi.garlavel.rest.content.GarlaVel
import safemode.SafeModeShareActions

/**
 * A post's own actions in its share sheet, in sheet order: send to a chat, copy, save, republish,
 * make a meme, boost, pin, then the owner's (summary, delete) or a reader's (report, block), and
 * the remove-ads offer.
 */
class GarlaVelShareActionsProvider @Inject constructor(
    private val authSessionManager: AuthSessionManager,
    private val shortsEligibility: ShortsEligibility,
    private val safeModeShareActions: SafeModeShareActions,
    private val boostUpsellEligibility: BoostUpsellEligibility,
    private val chatFeatures: ChatFeatures,
    private val experimentEnabledCriterion: ExperimentEnabledCriterion,
    private val studioAccessChecker: StudioAccessChecker,
    private val featuresHelper: FeatureSettings,
    private val premiumPromoPolicy: PremiumPromoPolicy,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion
) {
    /** [isUserGalleryEligible]: the sheet opened in the reader's own gallery, where pin and delete apply. */
    fun getActions(content: GarlaVel, isUserGalleryEligible: Boolean): List<FeedAction> {
        val actions = ArrayList<FeedAction>()
        // Login is read once, so every check below sees the same state.
        val loggedIn = authSessionManager.isLoggedIn()
        // Chat needs a logged-in user, the base chat features and the experiment both enabled, and
        // social targets not hidden by safe mode.
        if (loggedIn && chatFeatures.isBaseEnabled() && experimentEnabledCriterion.isEnabled &&
            !safeModeShareActions.isSocialHidden()
        ) {
            actions += FeedAction.CHAT
        }
        // COPY is always added, so the list is never empty.
        actions += FeedAction.COPY
        if (content.canBeSaved()) {
            actions += FeedAction.SAVE
            // With a paid subscription available, exactly one no-watermark save follows SAVE: the
            // direct one for a logged-in user with paid access, otherwise the premium variant.
            if (paidSubscriptionCriterion.isPaidSubscriptionAvailable()) {
                actions += if (loggedIn && shortsEligibility.hasPaidAccess()) {
                    FeedAction.NO_WATERMARK_SAVE
                } else {
                    FeedAction.NO_WATERMARK_PREMIUM_SAVE
                }
            }
        }
        // A user cannot republish their own post; another user's post shows REPUBLISHED once
        // republished, else REPUBLISH.
        if (!content.isOwnContent) {
            actions += if (content.isRepublished) FeedAction.REPUBLISHED else FeedAction.REPUBLISH
        }
        if (content.isPictureContent && studioAccessChecker.isAllowed()) {
            actions += FeedAction.MAKE_A_MEME
        }
        if (content.canBeBoosted && boostUpsellEligibility.isBoostAvailable()) {
            actions += FeedAction.BOOST
        }
        // Pin acts as a toggle: UNPIN for a pinned post, PIN otherwise.
        if (isUserGalleryEligible && content.isPinnable && featuresHelper.pinnedMemesParams.isEnabled) {
            actions += if (content.is_pinned) FeedAction.UNPIN else FeedAction.PIN
        }
        // For example, the user's own post in their own gallery gets SUMMARY then DELETE; another
        // user's post seen while logged out gets only REPORT.
        if (content.isOwnContent) {
            actions += FeedAction.SUMMARY
            if (isUserGalleryEligible) actions += FeedAction.DELETE
        } else {
            actions += FeedAction.REPORT
            if (loggedIn) actions += FeedAction.BLOCK_USER
        }
        // This is the same paid-access test that chose NO_WATERMARK_SAVE, so a logged-in user who
        // already pays never sees the offer.
        if (premiumPromoPolicy.isPremiumPromoEnabled && paidSubscriptionCriterion.canUseAdFreeFeature() &&
            !(loggedIn && shortsEligibility.hasPaidAccess())
        ) {
            actions += FeedAction.REMOVE_ADS
        }
        return actions
    }
}
