/*
 * Lists the objects the blocked-chat component takes from outside: context, resources,
 * dispatchers, menu and geo criteria, preferences, analytics, routing, and feature and experiment
 * settings. Each is a read-only property, so an implementation supplies every instance, and
 * ChatBlockedComponent's factory receives that implementation when creating the component.
 */
package messenger.ban.di

import coroutines.CoroutinesDispatchersProvider
import android.content.Context
import app.activityresult.ActivityResultDispatcher
import app.analytics4.AnalyticsEventSender
import app.analytics4.InnerAnalyticsProvider
import app.chat.blocked.ChatNavigator2
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.geo.permission.MelneTroPopupManager
import app.geo.request.GeoCriterion
import app.mainmenu.MenuCriterion
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion
import app.navigation3.ScreenRouter
import app.prefs.AppPreferences
import app.store.StoreFactory
import app.terms.session.AuthSessionFlag
import menu.tabs.BadgeCounter
import menu.tabs.InnerEventsGate
import menu.tabs.MenuTabsVisibility
import garraria.GarraRiaGate
import resources.ResourceProvider

interface ChatBlockedDependencies {

    val context: Context

    val resourcesProvider: ResourceProvider

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val geoCriterion: GeoCriterion
    val storeFactory: StoreFactory
    val featuredCollectiveTabsInMenuCriterion: FeaturedTabsCriterion
    val menuCriterion: MenuCriterion
    val garraRiaShouldShowManager: GarraRiaGate
    /**
     * The three menu-badge properties are typed InnerEventsGate, MenuTabsVisibility and
     * BadgeCounter; wire them by type, since the names do not match.
     */
    val menuBadgeAnalyticsManager: InnerEventsGate
    val menuBadgeCriterion: MenuTabsVisibility
    val menuBadgeController: BadgeCounter
    val prefs: AppPreferences
    val newSectionNamesCriterion: SectionNamesCriterion
    val innerAnalytic: InnerAnalyticsProvider
    val melneTroPopupManager: MelneTroPopupManager
    /**
     * Names and types differ here too: an ActivityResultDispatcher, an AuthSessionFlag and an
     * AnalyticsEventSender fill these three slots.
     */
    val rxActivityResultManager: ActivityResultDispatcher
    val userUISessionDataManager: AuthSessionFlag
    val innerEventsTracker: AnalyticsEventSender
    val garlaVelRouter: ScreenRouter
    val garlaVelAppFeaturesHelper: FeatureSettings
    val garlaVelAppExperimentsHelper: ExperimentSettings
    val newMessengerNavigator: ChatNavigator2
}
