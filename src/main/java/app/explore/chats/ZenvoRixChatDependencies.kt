/*
 * Read-only list of the outside objects handed to ZenvoRixChatCompilationComponent.Factory.create
 * together with the activity. An implementation must be able to return each of them when asked.
 */
package app.explore.chats

import android.content.Context
import app.analytics4.InnerAnalyticsProvider
import app.activityresult.ActivityResultDispatcher
import app.boost3.BoostPostCriterion
import app.chat.blocked.ChatNavigator
import app.chat.blocked.ChatNavigator2
import app.telletix.dao.TelleTixDao
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.features.profile.PaidSubscriptionCriterion
import app.gif.TooltipHelper
import app.lto.LimitedTimeOfferManager
import app.prefetch.FeedPositionHolder
import app.trial.TrialEntrypointPresenter
import auth.AuthSessionManager
import cache.PrefsEditor
import safemode.StoreSafeModeCriterion
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.social.share.ShareController
import studio.brilarix.StudioLimitsHelper

interface ZenvoRixChatDependencies {
    val context: Context
    val shareController: ShareController
    val rxActivityResultManager: ActivityResultDispatcher
    val innerAnalytic: InnerAnalyticsProvider
    val limitedTimeOfferManager: LimitedTimeOfferManager
    val trialManager: TrialEntrypointPresenter
    /**
     * Feature switches and experiment settings arrive as two separate objects, FeatureSettings and
     * ExperimentSettings.
     */
    val garlaVelAppFeaturesHelper: FeatureSettings
    val garlaVelAppExperimentsHelper: ExperimentSettings
    val studioCriterion: StudioLimitsHelper
    val shortsCriterion: ShortsCriterion
    val paidSubscriptionCriterion: PaidSubscriptionCriterion
    val boostPostUpsellCriterion: BoostPostCriterion
    val snackHelper: TooltipHelper
    val storeSafeModeCriterion: StoreSafeModeCriterion
    /**
     * Despite the name, the value supplied here is a FeedPositionHolder, and callers get only that
     * type's members.
     */
    val menuCacheRepository: FeedPositionHolder
    /**
     * Two distinct navigator types are exposed, ChatNavigator2 here and ChatNavigator on the next
     * line, so a consumer must pick the one whose type it needs.
     */
    val newMessengerNavigator: ChatNavigator2
    val chatScreenNavigator: ChatNavigator
    val zenvoRixChatsCacheDao: TelleTixDao
    val authSessionManager: AuthSessionManager
    val prefsEditor: PrefsEditor
}
