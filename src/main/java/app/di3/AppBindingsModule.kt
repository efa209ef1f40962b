package app.di3

import android.content.Context
import ads.state.AdStateProvider
import app.database.DatabaseComponent
import com.common.app.MainApplication
import coroutines.CoroutinesDispatchersProvider
import dagger.Binds
import dagger.Module
import dagger.Provides

/**
 * Bindings of AppComponent that no given module holds: the application as the graph's Context,
 * the interfaces whose implementation the tree builds with @Inject, and the DatabaseComponent
 * that DaoModule reads its DAOs from.
 */
@Module
abstract class AppBindingsModule {

    @Binds
    abstract fun bindContext(application: MainApplication): Context

    @Binds
    abstract fun bindAdStateProvider(dispatchersProvider: CoroutinesDispatchersProvider): AdStateProvider

    companion object {

        /** One per request: the databases themselves are shared through DatabasesProvider. */
        @Provides
        @JvmStatic
        fun provideDatabaseComponent(context: Context): DatabaseComponent = DatabaseComponent(context)
    }
}
