package app.consent

import analytics.AnalyticsLogger
import androidx.appcompat.app.AppCompatActivity
import coroutines.CoroutinesDispatchersProvider
import evlarel.EvlaRelManager
import kotlinx.coroutines.flow.Flow
import menufeature.MenuActions
import menufeature.MenuCriteria
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.ProfileInfoInterop
import resources.ResourceProvider
import app.store.StoreFactory

/**
 * What the menu feature needs from the app (analytics, the signed-in profile, counters, the
 * channel feeds, the host's actions); MenuFeatureInitializer provides it.
 */
interface MenuDependencies : DependencyBase {
    fun getInnerAnalytics(): AnalyticsLogger
    fun getMenuActionsProvider(): (AppCompatActivity) -> MenuActions
    fun getProfileInfo(): ProfileInfoInterop?
    fun getUnreadCountFlow(): Flow<String>
    fun getMenuCriteria(): MenuCriteria
    fun getCoroutinesDispatchersProvider(): CoroutinesDispatchersProvider
    fun getMenuItemTitles(): () -> Map<MenuItem, String>
    fun getResourcesProvider(): ResourceProvider
    fun getEvlaRelManager(): EvlaRelManager
    fun getStoreFactory(): StoreFactory
}
