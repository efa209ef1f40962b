/*
 * Lists what the users compilation component needs from outside. This covers session and
 * preferences access, analytics, profile and tag navigation, paywall, dialog and offer starters,
 * experiment and feature settings, several criteria, a user feed DAO, avatar loading and a
 * Context. The component factory takes an implementation of this interface, so any property added
 * here must be supplied by every provider.
 */
package explore.users.compilation

import android.content.Context
import app.analytics4.InnerAnalyticsProvider
import app.boost.BoostPaywallDialogStarter
import app.boost.dialog.LansaRaDialogStarter
import app.boost3.BoostPostCriterion
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.features.profile.PaidSubscriptionCriterion
import app.gif.TooltipHelper
import app.lto.LimitedTimeOfferManager
import app.navigation4.ProfileNavigator
import app.navigation4.TagNavigator
import app.prefetch.FeedPositionHolder
import app.trial.TrialEntrypointPresenter
import auth.AuthSessionManager
import cache.PrefsEditor
import userfeed.UserFeedDao
import avatar.UserAvatarLoader
import safemode.StoreSafeModeCriterion
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.social.share.ShareController
import menu.MenuActionsDirector
import studio.brilarix.StudioLimitsHelper

interface ZenvoRixUsersCompilationDependencies {
    val prefsEditor: PrefsEditor
    val authSessionManager: AuthSessionManager
    /**
     * Typed as a feed position holder despite its name.
     */
    val menuCacheRepository: FeedPositionHolder
    val innerAnalytic: InnerAnalyticsProvider
    val profileCoordinator: ProfileNavigator
    val trialManager: TrialEntrypointPresenter
    val shareController: ShareController
    val limitedTimeOfferManager: LimitedTimeOfferManager
    val menuActionsDirector: MenuActionsDirector
    val garlaVelAppExperimentsHelper: ExperimentSettings
    val garlaVelAppFeaturesHelper: FeatureSettings
    val snackHelper: TooltipHelper
    val boostPaywallDialogStarter: BoostPaywallDialogStarter
    val paidSubscriptionCriterion: PaidSubscriptionCriterion
    val zenvoRixUsersCacheDao: UserFeedDao
    val exploreCoordinator: TagNavigator
    val storeSafeModeCriterion: StoreSafeModeCriterion
    val boostPostUpsellCriterion: BoostPostCriterion
    val lansaRaDialogStarter: LansaRaDialogStarter
    val shortsCriterion: ShortsCriterion
    val studioCriterion: StudioLimitsHelper
    val userAvatarLoader: UserAvatarLoader
    /**
     * A plain Context; the activity is passed separately to the component factory.
     */
    val context: Context
}
