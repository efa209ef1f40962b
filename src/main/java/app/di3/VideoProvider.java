package app.di3;

import configurator.Configurator;
import configurator.ConfiguratorSource;
import inject.Factory;
import inject.Preconditions;
import lazy.Lazy;

public final class VideoProvider implements Factory<Configurator> {
    /**
     * The Lazy is handed over unresolved, so ConfiguratorSource is not created here.
     */
    public static Configurator provide(ConfiguratorModule configuratorModule, Lazy<ConfiguratorSource> provider) {
        return Preconditions.checkNotNullFromProvides(configuratorModule.provideConfigurator(provider));
    }
}
