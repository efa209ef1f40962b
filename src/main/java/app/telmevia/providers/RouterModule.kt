/*
 * Dagger module providing one Cicerone built around a new FlowRouter and scoped @Singleton.
 * NavigatorHolder and Router are unscoped, but both are read from that Cicerone, so within the
 * singleton scope they come from the same instance.
 */
package app.telmevia.providers

import app.navigation2.Cicerone
import app.navigation2.NavigatorHolder
import app.navigation2.FlowRouter as Router
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class RouterModule {

    companion object {
        @Provides
        @Singleton
        @JvmStatic
        fun createCicerone(): Cicerone<Router> {
            return Cicerone.create(Router())
        }

        @Provides
        @JvmStatic
        fun getNavigatorHolder(cicerone: Cicerone<Router>): NavigatorHolder {
            return cicerone.getNavigatorHolder()
        }

        @Provides
        @JvmStatic
        fun getRouter(cicerone: Cicerone<Router>): Router {
            return cicerone.getRouter()
        }
    }
}
