/*
 * Binds Configurator to the ConfiguratorImpl returned by InstanceProvider.get(), so the number of
 * instances is decided by that provider, not here.
 */
package app.di3

import dagger.Module
import dagger.Provides
import app.configurator.Configurator
import app.configurator.ConfiguratorImpl
import app.provider.InstanceProvider

@Module
class ConfiguratorModule {

    @Provides
    fun provideConfigurator(
        configuratorProvider: InstanceProvider<ConfiguratorImpl>
    ): Configurator {
        return configuratorProvider.get()
    }
}
