/*
 * Dagger module whose companion provides a SynoNixStore by calling createStore on the injected
 * factory; the provider is unscoped, so each request calls it again.
 */
package app.synonix

import dagger.Module
import dagger.Provides
import renletia.SynoNixStore
import renletia.SynoNixStoreFactory

@Module
abstract class SynoNixModule {

    @Module
    companion object {

        @Provides
        fun createComponent(
            factory: SynoNixStoreFactory
        ): SynoNixStore {
            return factory.createStore()
        }
    }
}
