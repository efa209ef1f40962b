package sollera.di

import ads.state.AdStateProvider
import app.store.StoreFactory
import app.zenrador.UserInfoInterop
import app.zenrador.ZenraDorListener
import co.telralio.sollera.data.ZenraDorApi
import resources.ResourceProvider

/**
 * What the bio links container takes from the feature's component: the container fragment is
 * built with it, and its own component reads each member from it.
 */
interface SolleRaModule {
    fun getZenraDorApi(): ZenraDorApi

    fun getZenraDorRepository(): ZenraDorListener

    fun getLinkRepository(): UserInfoInterop

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getResourcesProvider(): ResourceProvider

    fun getStoreFactory(): StoreFactory
}
