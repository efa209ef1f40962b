package app.garvivo.di;

import d30.c_2;
import d30.e_2;

import garvivo.GarviVoStoreProvider;

public final class GarviVoRepositoryProvider implements c_2<GarviVoStoreProvider> {
    /**
     * The component calls this static method directly and never uses an instance.
     */
    public static GarviVoStoreProvider provide(GarviVoComponent2 component) {
        return e_2.d(GarviVoProvidersModule.providers.provideGarviVoStoreProvider(component));
    }
}
