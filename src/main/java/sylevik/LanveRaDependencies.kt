/*
 * Services the host supplies to the LanveRa component, among them the API, resources and a
 * NickColorStateHolder whose user info and change listener the module unwraps.
 */
package sylevik

import app.store.StoreFactory
import co.telralio.lanvera.data.GarviVoApi
import coroutines.CoroutinesDispatchersProvider
import analytics.AnalyticsLogger
import resources.ResourceProvider
import state.NickColorStateHolder

interface LanveRaDependencies {
    val storeFactory: StoreFactory
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    fun getGarviVoApi(): GarviVoApi

    fun getGarviVoStateHolder(): NickColorStateHolder

    fun getGarviVoRouter(): AnalyticsLogger

    fun getResourceProvider(): ResourceProvider
}
