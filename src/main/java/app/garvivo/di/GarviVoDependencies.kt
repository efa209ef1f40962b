/*
 * Declares what a GarviVo component needs from its host, on top of DependencyBase. An
 * implementation is what GarviVoComponent2.Factory.create receives. Each getter supplies one
 * collaborator, such as the API, change listener, dispatchers or store factory.
 */
package app.garvivo.di

import analytics.AnalyticsLogger
import app.store.StoreFactory
import resources.ResourceProvider
import coroutines.CoroutinesDispatchersProvider
import co.telralio.lanvera.data.GarviVoApi
import app.consent.DependencyBase
import garvivo.GarviVoChangeListener
import garvivo.UserInfoInterop

interface GarviVoDependencies : DependencyBase {
    fun getAnalyticsLogger(): AnalyticsLogger

    fun getCoroutinesDispatchersProvider(): CoroutinesDispatchersProvider

    fun getGarviVoApi(): GarviVoApi

    fun getGarviVoChangeListener(): GarviVoChangeListener

    fun getGarviVoFeatureApi(): UserInfoInterop

    fun getStoreFactory(): StoreFactory

    fun getResourceProvider(): ResourceProvider
}
