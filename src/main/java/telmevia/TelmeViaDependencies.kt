package telmevia

import app.store.StoreFactory
import app.badges2.BadgeRepository
import telmevia.api.BadgeSettings
import co.telralio.telmevia.data.BadgeApi
import coroutines.CoroutinesDispatchersProvider
import app.consent.DependencyBase
import resources.ResourceProvider
import routing.RouterProvider

/**
 * This is everything the badge changer needs from the host. Since it extends DependencyBase,
 * implementers supply those members too.
 */
interface TelmeViaDependencies : DependencyBase {

    val storeFactory: StoreFactory

    val badgeApi: BadgeApi

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val resourcesProvider: ResourceProvider

    val routerProvider: RouterProvider

    val badgeSettings: BadgeSettings

    val badgeRepository: BadgeRepository
}
