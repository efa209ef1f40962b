/*
 * Lists the services a TelmeViaComponent is created from. Go by the return types rather than the
 * getter names: getTelmeViaRouter supplies an AnalyticsLogger, getTelmeViaNavigation a
 * BadgeSetter, and getBadgeRepository a BadgeUserInfo.
 */
package app.telmevia

import coroutines.CoroutinesDispatchersProvider
import analytics.AnalyticsLogger
import badge.BadgeSetter
import badge.BadgeUserInfo
import co.telralio.telmevia.data.BadgeApi
import resources.ResourceProvider
import app.store.StoreFactory

interface TelmeViaDependencies {

    fun getBadgeApi(): BadgeApi
    fun getTelmeViaRouter(): AnalyticsLogger
    fun getTelmeViaNavigation(): BadgeSetter
    fun getCoroutinesDispatchersProvider(): CoroutinesDispatchersProvider
    fun getResourcesProvider(): ResourceProvider
    fun getStoreFactory(): StoreFactory
    fun getBadgeRepository(): BadgeUserInfo
}
