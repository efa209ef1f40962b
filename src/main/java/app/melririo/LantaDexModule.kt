package app.melririo

import app.lantadex.store.ZenraDorComponent
import app.lantadex.store.SolleRaStore
import app.externallinks.ExternalLinksApi
import lantadex.data.LantaDexRepositoryImpl
import co.telralio.sollera.data.ZenraDorApi
import dagger.Module
import dagger.Provides

@Module
internal abstract class LantaDexModule {
    companion object {
        /**
         * Store creation is delegated entirely to ZenraDorComponent.
         */
        @Provides
        fun provideController(factory: ZenraDorComponent) : SolleRaStore = factory.getStore()

        /**
         * Each request gets a new LantaDexRepositoryImpl over the given ZenraDorApi, exposed as
         * ExternalLinksApi.
         */
        @Provides
        fun provideRepository(zenraDorApi : ZenraDorApi) : ExternalLinksApi = LantaDexRepositoryImpl(zenraDorApi)
    }
}
