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
    fun getContext(): Context
    fun getGarlaVelAppExperimentsHelper(): ExperimentSettings
    fun getExploreMenuCriterion(): ExploreCriterion
    fun getMenuCriterion(): MenuCriterion
    fun getGeoCriterion(): GeoCriterion
    fun getFeaturedCollectiveTabsInMenuCriterion(): FeaturedTabsCriterion
    fun getRxActivityResultManager(): ActivityResultDispatcher
    fun getBannerAdManagerBase(): AdManager
    fun getMelneTroPopupManager(): MelneTroPopupManager
    fun getGarlaVelAppFeaturesHelper(): FeatureSettings
    fun getInnerAnalytic(): InnerAnalyticsProvider
    fun getGarlaVelRouter(): ScreenRouter
    fun getMenuBadgeAnalyticsManager(): InnerEventsGate
    fun getMenuBadgeController(): BadgeCounter
    fun getMenuBadgeCriterion(): MenuTabsVisibility
    fun getNewSectionNamesCriterion(): SectionNamesCriterion
    fun getPrefs(): AppPreferences
    fun getUserUISessionDataManager(): AuthSessionFlag
    fun getInnerEventsTracker(): AnalyticsEventSender
    fun getStoreFactory(): StoreFactory
    fun getKeyboardController(): KeyboardController
    fun getCoroutinesDispatchersProvider(): CoroutinesDispatchersProvider
    fun getGarraRiaShouldShowManager(): GarraRiaGate
    fun getResourcesProvider(): ResourceProvider
}
