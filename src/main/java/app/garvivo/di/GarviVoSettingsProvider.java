package app.garvivo.di;

import d30.c_2;
import d30.e_2;

import garvivo.GarviVoSourceProvider;

public final class GarviVoSettingsProvider implements c_2<GarviVoSourceProvider> {
    /**
     * Takes no graph argument; the module needs nothing from GarviVoComponent2.
     */
    public static GarviVoSourceProvider provide() {
        return e_2.d(GarviVoProvidersModule.providers.provideGarviVoSourceProvider());
    }
}
