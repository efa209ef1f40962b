/*
 * Declares, as read-only properties, everything a host must supply before the GarviVoComponent
 * Factory can build the feature's graph. Implementations must return a non-null value for each
 * property.
 */
package app.garvivo.di2

import analytics.AnalyticsLogger
import co.telralio.lanvera.data.GarviVoApi
import coroutines.CoroutinesDispatchersProvider
import app.navigation5.FlowNavigator
import garvivo.GarviVoChangeListener
import garvivo.UserInfoInterop
import app.store.StoreFactory

interface GarviVoDependencies {
    val garviVoFeature: GarviVoChangeListener
    val navigator: FlowNavigator
    val userInfoInterop: UserInfoInterop

    /**
     * Consumed by GarviVoModule.createRepository.
     */
    val garviVoApi: GarviVoApi

    val analyticsLogger: AnalyticsLogger
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val storeFactory: StoreFactory
}
