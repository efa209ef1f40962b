/*
 * Supplies DefaultBootstrapper as the Bootstrapper, a new instance on each request because the
 * binding is unscoped.
 */
package app.di3

import dagger.Module
import dagger.Provides
import app.startup4.Bootstrapper
import app.startup4.DefaultBootstrapper

@Module
object PlaceholderModule {

    @Provides
    fun createDefaultProvider(): Bootstrapper {
        return DefaultBootstrapper()
    }
}
