/*
 * Builds the Configurator through ConfiguratorModule.provideConfigurator from a Lazy
 * ConfiguratorSource, which computes its value at most once, on first access; a null result throws
 * NullPointerException.
 */
package app.di3;

import configurator.Configurator;
import configurator.ConfiguratorSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Lazy;

public final class VideoProvider {
    public static Configurator provide(ConfiguratorModule configuratorModule, Lazy<ConfiguratorSource> provider) {
        return Preconditions.checkNotNullFromProvides(configuratorModule.provideConfigurator(provider));
    }
}
