/*
 * Declares the twenty-four read-only getters that a host must implement to feed the explore screen
 * component. ZenvoRixComponent2.Factory.create takes an instance of this interface alongside the
 * fragment and activity.
 */
package app.explore.fragment

import android.content.Context
import ads.analytics2.AdManager
import coroutines.CoroutinesDispatchersProvider
import app.activityresult.ActivityResultDispatcher
import app.analytics4.AnalyticsEventSender
import app.analytics4.InnerAnalyticsProvider
import app.deviceid.KeyboardController
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.geo.permission.MelneTroPopupManager
import app.geo.request.GeoCriterion
import app.mainmenu.ExploreCriterion
import app.mainmenu.MenuCriterion
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion
import app.navigation3.ScreenRouter
import app.prefs.AppPreferences
import app.terms.session.AuthSessionFlag
import app.store.StoreFactory
import menu.tabs.BadgeCounter
import menu.tabs.InnerEventsGate
import menu.tabs.MenuTabsVisibility
import garraria.GarraRiaGate
import resources.ResourceProvider

/**
 * Contract the host implements to supply the explore screen component. The return type, not the
 * getter name, says what each getter hands out. Every implementation must provide all of these,
 * so a new getter affects each host.
 */
interface ZenvoRixDependencies {
    /**
     * The implementing host decides which Context it hands to the component.
     */
    val context: Context
    val garlaVelAppExperimentsHelper: ExperimentSettings
    val exploreMenuCriterion: ExploreCriterion
    val menuCriterion: MenuCriterion
    val geoCriterion: GeoCriterion
    val featuredCollectiveTabsInMenuCriterion: FeaturedTabsCriterion
    /**
     * Typed as ActivityResultDispatcher despite the rx prefix in its name.
     */
    val rxActivityResultManager: ActivityResultDispatcher
    val bannerAdManagerBase: AdManager
    val melneTroPopupManager: MelneTroPopupManager
    val garlaVelAppFeaturesHelper: FeatureSettings
    val innerAnalytic: InnerAnalyticsProvider
    val garlaVelRouter: ScreenRouter
    /**
     * This getter and the two menuBadge getters below return three different types
     * (InnerEventsGate here, then BadgeCounter and MenuTabsVisibility), so match implementations
     * by type, not by the shared prefix.
     */
    val menuBadgeAnalyticsManager: InnerEventsGate
    val menuBadgeController: BadgeCounter
    val menuBadgeCriterion: MenuTabsVisibility
    val newSectionNamesCriterion: SectionNamesCriterion
    val prefs: AppPreferences
    /**
     * The name says session data manager, but the contract only asks for an AuthSessionFlag.
     */
    val userUISessionDataManager: AuthSessionFlag
    val innerEventsTracker: AnalyticsEventSender
    val storeFactory: StoreFactory
    val keyboardController: KeyboardController
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    /**
     * Declared as GarraRiaGate, whatever its name suggests.
     */
    val garraRiaShouldShowManager: GarraRiaGate
    val resourcesProvider: ResourceProvider
}
