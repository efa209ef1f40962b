/*
 * Builds the GarviVoStoreProvider by passing a GarviVoComponent2 to the providers module and
 * rejecting a null result. get takes the component from a stored Provider on each call. The static
 * provide lets callers such as GarviVoComponent's switching provider skip that indirection.
 */
package app.garvivo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import garvivo.GarviVoStoreProvider;
import javax.inject.Provider;

public final class GarviVoRepositoryProvider implements Factory<GarviVoStoreProvider> {
    private final Provider<GarviVoComponent2> componentProvider;

    public GarviVoRepositoryProvider(Provider<GarviVoComponent2> componentProvider) {
        this.componentProvider = componentProvider;
    }

    @Override
    public GarviVoStoreProvider get() {
        return provide(componentProvider.get());
    }

    public static GarviVoStoreProvider provide(GarviVoComponent2 component) {
        return Preconditions.checkNotNullFromProvides(GarviVoProvidersModule.Providers.provideGarviVoScreen(component));
    }
}
