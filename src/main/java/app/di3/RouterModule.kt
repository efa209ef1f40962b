package app.di3

import dagger.Module
import dagger.Provides
import lazyinit.LazyFactory
import app.result.ResultListenerRegistry
import app.navigation3.ScreenRouter
import app.navigation2.NavigatorHolder

@Module
object RouterModule {

    /**
     * The router and its holder are built together, so the navigator holder and the router always
     * belong to the same router (FlowRouter holds its own navigator holder).
     */
    private val lazyRouter = LazyFactory.create { ScreenRouter() }

    private val routerHolder: ScreenRouter
        get() {
            return lazyRouter.value
        }

    @Provides
    fun provideNavigatorHolder(): NavigatorHolder {
        return routerHolder.navigatorHolder
    }

    /**
     * A new registry around the given router on every call.
     */
    @Provides
    fun provideRouterNavigator(router: ScreenRouter): ResultListenerRegistry {
        return ResultListenerRegistry(router)
    }

    /**
     * Reads the same lazyRouter as provideNavigatorHolder, so screens navigate through the router
     * the navigator is bound to.
     */
    @Provides
    fun provideRouter(): ScreenRouter {
        return routerHolder
    }

}
