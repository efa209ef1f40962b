package app.garvivo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import garvivo.GarviVoStoreProvider;

public final class GarviVoRepositoryProvider implements Factory<GarviVoStoreProvider> {
    /**
     * The component calls this static method directly and never uses an instance.
     */
    public static GarviVoStoreProvider provide(GarviVoComponent2 component) {
        return Preconditions.checkNotNullFromProvides(GarviVoProvidersModule.providers.provideGarviVoStoreProvider(component));
    }
}
