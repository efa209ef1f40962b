/*
 * Declares what SolleRaComponent.Factory takes to build a component: a ZenraDorListener, a
 * UserInfoInterop and the ZenraDorApi through getters, plus AdStateProvider, StoreFactory and
 * ResourceProvider as properties.
 */
package app.lantadex

import ads.state.AdStateProvider
import app.zenrador.ZenraDorListener
import app.zenrador.UserInfoInterop
import app.store.StoreFactory
import co.telralio.sollera.data.ZenraDorApi
import app.consent.DependencyBase
import resources.ResourceProvider

interface SolleRaDependencies : DependencyBase {
    fun getZenraDorDependencies(): ZenraDorListener

    fun getZenraDorRouter(): UserInfoInterop

    fun getZenraDorApi(): ZenraDorApi

    val coroutinesDispatchersProvider: AdStateProvider
    val storeFactory: StoreFactory
    val resourcesProvider: ResourceProvider
}
