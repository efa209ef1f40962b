package studio.di;

import app.telmevia.providers.FragmentBuilder;

/**
 * Used by ProviderImpl case 13, which fills the filterPlugin field.
 */
public final class FilterPluginFactory implements d30.c_2<FragmentBuilder<?>> {
   public static FragmentBuilder<?> create(StudioComponent studioComponent) {
      return d30.e_2.d(StudioModule.Providers.provideFilterPlugin(studioComponent));
   }
}
