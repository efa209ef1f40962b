/*
 * Lists what the TelmeVia component needs beyond DependencyBase: a store factory, the badge API,
 * dispatchers, resources, a logger, and the badge setter and user info.
 */
package telmevia

import app.store.StoreFactory
import analytics.AnalyticsLogger
import badge.BadgeSetter
import badge.BadgeUserInfo
import co.telralio.telmevia.data.BadgeApi
import coroutines.CoroutinesDispatchersProvider
import app.consent.DependencyBase
import resources.ResourceProvider

interface TelmeViaDependencies : DependencyBase {

    val storeFactory: StoreFactory

    val badgeApi: BadgeApi

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val resourcesProvider: ResourceProvider

    /**
     * This is typed AnalyticsLogger, so users of routerProvider receive a logger.
     */
    val routerProvider: AnalyticsLogger

    val badgeSettings: BadgeSetter

    val badgeRepository: BadgeUserInfo
}
