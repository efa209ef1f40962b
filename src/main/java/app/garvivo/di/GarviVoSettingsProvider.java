/*
 * Supplies a GarviVoSourceProvider from the providers module and turns a null module result into a
 * NullPointerException. The instance get only adapts the static provide to the Factory interface.
 */
package app.garvivo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import garvivo.GarviVoSourceProvider;

public final class GarviVoSettingsProvider implements Factory<GarviVoSourceProvider> {
    @Override
    public GarviVoSourceProvider get() {
        return provide();
    }

    /**
     * Takes no graph argument; the module needs nothing from GarviVoComponent2.
     */
    public static GarviVoSourceProvider provide() {
        return Preconditions.checkNotNullFromProvides(GarviVoProvidersModule.Providers.provideGarviVoFeature());
    }
}
