package app.explore.grid

import android.content.Context
import app.boost3.BoostPostCriterion
import app.features.profile.PaidSubscriptionCriterion
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.gif.TooltipHelper
import app.lto.LimitedTimeOfferManager
import app.mainmenu.MenuController
import app.navigation4.TagNavigator
import app.player.ExoPlayerFactory
import app.analytics4.InnerAnalyticsProvider
import app.prefetch.FeedPositionHolder
import auth.AuthSessionManager
import cache.PrefsEditor
import feed.cache.FeedCacheRepository
import safemode.StoreSafeModeCriterion
import media.cache.MediaCacheFactory
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.social.share.ShareController
import studio.brilarix.StudioLimitsHelper
import app.trial.TrialEntrypointPresenter

/**
 * Contract the host implements to supply the explore grid component. Each getter hands out the
 * type it returns, which is not always what its name suggests; for example, menuCacheRepository
 * returns a FeedPositionHolder. Adding a need to the component means adding a getter here and
 * implementing it in every host.
 */
interface ZenvoRixGridDependencies {
    val context: Context
    val prefsEditor: PrefsEditor
    val limitedTimeOfferManager: LimitedTimeOfferManager
    val authSessionManager: AuthSessionManager
    val exploreCoordinator: TagNavigator
    val innerAnalytic: InnerAnalyticsProvider
    val garlaVelAppExperimentsHelper: ExperimentSettings
    val exoPlayerFactory: ExoPlayerFactory
    val snackHelper: TooltipHelper
    val menuController: MenuController
    val shareController: ShareController
    val menuCacheRepository: FeedPositionHolder
    val feedCacheOrmRepository: FeedCacheRepository
    val studioCriterion: StudioLimitsHelper
    val shortsCriterion: ShortsCriterion
    val boostPostUpsellCriterion: BoostPostCriterion
    val paidSubscriptionCriterion: PaidSubscriptionCriterion
    val trialManager: TrialEntrypointPresenter
    val storeSafeModeCriterion: StoreSafeModeCriterion
    val zenvoRixSimpleCacheProvider: MediaCacheFactory
    val garlaVelAppFeaturesHelper: FeatureSettings
}
