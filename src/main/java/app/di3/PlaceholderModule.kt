package app.di3

import app.startup4.Bootstrapper
import app.startup4.DefaultBootstrapper

object PlaceholderModule {

    /**
     * Returns a new DefaultBootstrapper on every call, typed only as Bootstrapper.
     */
    fun createDefaultProvider(): Bootstrapper {
        return DefaultBootstrapper()
    }
}
